/*
 * Loads the team info once, keeps only its invite code, and shows it as text and as a QR image,
 * with buttons to copy it or share it through the system chooser. produceState starts at null,
 * which the screen treats as loading, and a failed Result shows its message in red.
 */
package com.selrazo.ui.team

import android.content.Intent
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.selrazo.Backend
import com.selrazo.ui.personal.CopyInviteCodeAction

// The signed-in user's invite code, read from the team info, to copy or share.
@Composable
fun InviteShareScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val info by produceState<Result<String>?>(null) { value = Backend.getTeamInfo().map { it.inviteCode } }
    TeamScaffold("邀请好友", onBack) {
        val code = info?.getOrNull()
        when {
            info == null -> CircularProgressIndicator()
            // A loaded but failed Result leaves code null, so its exception message is shown, or a
            // generic text if it has none.
            code == null -> Text(info?.exceptionOrNull()?.message ?: "获取失败", color = Color.Red)
            else -> {
                Text("我的邀请码", color = Color.Gray)
                Text(code, fontSize = 28.sp, fontWeight = FontWeight.Bold)
                InviteQrImage(code)
                Button(onClick = CopyInviteCodeAction(code, context), modifier = Modifier.fillMaxWidth()) { Text("复制邀请码") }
                // A plain-text ACTION_SEND wrapped in createChooser, so the user picks the target
                // app every time.
                OutlinedButton(onClick = {
                    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "邀请你一起做任务赚收益，注册时填写我的邀请码：$code")
                    context.startActivity(Intent.createChooser(send, "分享邀请码"))
                }, modifier = Modifier.fillMaxWidth()) { Text("分享给好友") }
            }
        }
    }
}
