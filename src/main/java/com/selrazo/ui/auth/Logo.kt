/*
 * Renders the app logo in Compose in two ways: one shows a drawable resource at a square size, the
 * other paints it on a Canvas from shapes. The Canvas version sizes every shape as a fraction of
 * the canvas width or height, so it scales with the size argument. It paints in order a gradient
 * disk, a faint ring, a heart, two leaves and a stroked arc, and each later shape covers the
 * earlier ones. Private DrawScope helpers build each shape as a Path and fill or stroke it.
 */
package com.selrazo.ui.auth

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.selrazo.R

// Logo colors
private val GradientStart = Color(0xFFE8D5FF)
private val GradientEnd = Color(0xFFF5EEFF)
private val ShieldColor = Color(0xFFB89ED9)
private val HeartColor = Color(0xFFFF8FA3)
private val LeafColor = Color(0xFF7EC8A4)
private val LeafDark = Color(0xFF5BB589)
private val GlowColor = Color.White

/**
 * Logo image from the drawable resource.
 */
@Composable
fun LogoImage(modifier: Modifier = Modifier, size: androidx.compose.ui.unit.Dp = 96.dp) {
    Image(
        painter = painterResource(id = R.drawable.ic_logo),
        contentDescription = "晨光工作室 Logo",
        modifier = modifier.size(size)
    )
}

/**
 * Logo drawn on a Canvas instead of using the image resource.
 */
@Composable
fun LogoDrawable(modifier: Modifier = Modifier, size: androidx.compose.ui.unit.Dp = 96.dp) {
    Canvas(modifier = modifier.size(size)) {
        // Horizontal offsets scale with width and vertical ones with height, so the layout
        // stretches if the canvas is not square.
        val s = this.size.width
        val h = this.size.height
        val cx = s / 2f
        val cy = h / 2f

        // Background circle with gradient
        val bgRadius = s / 2f * 0.97f
        // The radius is 97% of half the width, 48.5 px on a 100 px canvas, so the 2 px ring
        // stroke, centered on that edge, reaches only 49.5 px and stays inside.
        drawCircle(
            brush = Brush.verticalGradient(
                colors = listOf(GradientStart, GradientEnd),
                startY = 0f, endY = h
            ),
            radius = bgRadius,
            center = Offset(cx, cy)
        )

        // Subtle ring
        drawCircle(
            color = ShieldColor.copy(alpha = 0.3f),
            radius = bgRadius,
            center = Offset(cx, cy),
            style = Stroke(width = 2f)
        )

        // Heart (center)
        drawHeart(cx, cy - h * 0.06f, s * 0.28f, HeartColor)

        // Leaves
        drawLeaf(cx - s * 0.12f, cy + h * 0.08f, s * 0.16f, h * 0.12f, LeafColor)
        // This narrower, shorter leaf starts right of center and is drawn over the first where
        // they overlap.
        drawLeaf(cx + s * 0.04f, cy + h * 0.08f, s * 0.14f, h * 0.10f, LeafDark)

        // Shield arc
        drawSafetyArc(cx, cy + h * 0.22f, s * 0.20f)
    }
}

/**
 * Two mirrored cubics run from the bottom point up to a notch at top + 0.1·size; the outer control
 * points sit at cx ± size, which the curve does not reach.
 */
private fun DrawScope.drawHeart(cx: Float, cy: Float, size: Float, color: Color) {
    val path = Path().apply {
        val left = cx - size
        val right = cx + size
        val top = cy - size * 0.3f
        val bottom = cy + size * 0.25f

        moveTo(cx, bottom)
        cubicTo(left, cy - size * 0.1f, cx - size * 0.5f, top, cx, top + size * 0.1f)
        cubicTo(cx + size * 0.5f, top, right, cy - size * 0.1f, cx, bottom)
        close()
    }
    drawPath(path, color)
}

/**
 * The path starts and ends at (cx, cy); the tip lands at (cx + 0.2w, cy − 0.6h), while cy − h
 * serves only as a control point.
 */
private fun DrawScope.drawLeaf(cx: Float, cy: Float, w: Float, h: Float, color: Color) {
    val path = Path().apply {
        val left = cx
        val top = cy - h

        moveTo(left, cy)
        quadraticBezierTo(left - w * 0.6f, top, left + w * 0.2f, cy - h * 0.6f)
        quadraticBezierTo(left + w * 0.8f, cy - h * 0.3f, left, cy)
        close()
    }
    drawPath(path, color)
}

/**
 * The path is left open and only stroked; its midpoint dips to cy + 0.25w, below the ends at cx ±
 * w.
 */
private fun DrawScope.drawSafetyArc(cx: Float, cy: Float, w: Float) {
    val path = Path().apply {
        val left = cx - w
        moveTo(left, cy)
        quadraticBezierTo(cx, cy + w * 0.5f, cx + w, cy)
    }
    drawPath(
        path = path,
        color = ShieldColor.copy(alpha = 0.5f),
        style = Stroke(width = 2.5f)
    )
}
