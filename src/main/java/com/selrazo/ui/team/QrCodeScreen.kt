/*
 * Draws an invite code as a QR image with zxing, both as its own page and as a piece that the
 * invite-share page reuses.
 */
package com.selrazo.ui.team

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

@Composable
fun QrCodeScreen(inviteCode: String, onBack: () -> Unit) {
    TeamScaffold("邀请二维码", onBack) {
        Text("我的邀请码：$inviteCode", fontSize = 18.sp, fontWeight = FontWeight.Bold)
        InviteQrImage(inviteCode)
        Text("好友扫码即可填写您的邀请码注册", color = Color.Gray)
    }
}

// The code drawn as a QR image by zxing; a blank code has nothing to encode.
@Composable
internal fun InviteQrImage(code: String) {
    // Text returns Unit, so the early return both shows the placeholder and stops before any
    // encoding.
    if (code.isBlank()) return Text("暂无邀请码", color = Color.Gray)
    val bitmap = remember(code) {
        val matrix = QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 256, 256)
        // Unpacks the 256×256 bit matrix in row-major order: index it maps to x = it % width and y
        // = it / width, so with width 256, index 300 is pixel (44, 1).
        val pixels = IntArray(matrix.width * matrix.height) {
            if (matrix[it % matrix.width, it / matrix.width]) android.graphics.Color.BLACK else android.graphics.Color.WHITE
        }
        Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888).asImageBitmap()
    }
    // FilterQuality.None keeps the module edges sharp when the bitmap is scaled to 240dp.
    Image(bitmap, "邀请二维码", Modifier.size(240.dp), filterQuality = FilterQuality.None)
}
