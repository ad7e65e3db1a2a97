/*
 * Wraps composable content in a Material 3 theme whose color scheme is picked from the dark-mode
 * flag, which defaults to the system setting. Both schemes use white for primary and secondary,
 * with black text on them. Any role not passed falls back to the Material defaults. Outside editor
 * previews, each successful composition also sets the host window's status bar to white with dark
 * icons, whichever scheme is chosen.
 */
package com.selrazo.ui.theme

import android.app.Activity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

private val WhitePrimary = Color.White

private val LightBackground = Color.White

private val LightSurface = Color.White

private val LightColorScheme = lightColorScheme(
    primary = WhitePrimary,
    onPrimary = Color.Black,
    secondary = WhitePrimary,
    onSecondary = Color.Black,
    tertiary = Color(0xFF3D3DBF),
    background = LightBackground,
    onBackground = Color(0xFF111111),
    surface = LightSurface,
    onSurface = Color(0xFF111111),
    surfaceVariant = Color(0xFFF5F5F5),
    onSurfaceVariant = Color(0xFF555555)
)

/**
 * The dark scheme passes no tertiary or surfaceVariant, so those roles keep the darkColorScheme
 * defaults.
 */
private val DarkColorScheme = darkColorScheme(
    primary = WhitePrimary,
    onPrimary = Color.Black,
    secondary = WhitePrimary,
    onSecondary = Color.Black,
    background = Color(0xFF121212),
    onBackground = Color.White,
    surface = Color(0xFF1E1E1E),
    onSurface = Color.White
)

@Composable
fun MyAppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme

    val view = LocalView.current
    // Preview rendering has no Activity window, so the window calls are skipped there.
    if (!view.isInEditMode) {
        // 白色状态栏，使用深色状态栏图标
        SideEffect {
            val window = (view.context as Activity).window
            window.statusBarColor = Color.White.toArgb()
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = true
        }
    }

    MaterialTheme(
        colorScheme = colorScheme,
        content = content
    )
}
