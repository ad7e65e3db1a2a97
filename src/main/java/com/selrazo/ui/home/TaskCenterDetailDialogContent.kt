/*
 * Renders a stateless dialog body for entering a task credential: the caller owns the text and the
 * submitting flag, and it receives edits, cancel and submit through callbacks, so the composable
 * keeps no state of its own.
 */
package com.selrazo.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selrazo.TaskInfo

@Composable
internal fun DoTaskTaskCenterDetailDialogContent(
    tk: TaskInfo,
    credentialText: String,
    onCredentialChange: (String) -> Unit,
    onDismissCredential: () -> Unit,
    isSubmitting: Boolean,
    onCredentialSubmit: () -> Unit,
) {
    Column(
        Modifier.padding(20.dp)
    ) {
        Text("提交任务凭证", fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        // Long titles are cut to one line with an ellipsis, so the layout below keeps its height.
        Text(
            "任务：${tk.title}",
            fontSize = 13.sp,
            color = Color.Gray,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // toInt() truncates the reward toward zero, so a reward of 12.9 is shown as 12.
        Text("奖励：\uD83D\uDC8E ${tk.reward.toInt()}/人", fontSize = 12.sp, color = Color.Black)
        Spacer(Modifier.height(12.dp))

        // This is a controlled field: each keystroke goes to onCredentialChange and appears only
        // once the caller passes the new value back as credentialText. It is multi-line (three to
        // six lines) so pasted links or longer text fit.
        OutlinedTextField(
            value = credentialText,
            onValueChange = onCredentialChange,
            label = { Text("请输入任务凭证") },
            placeholder = { Text("截图提交：http://图床链接\n文本提交：手机号/口令") },
            modifier = Modifier.fillMaxWidth(),
            minLines = 3,
            maxLines = 6,
            singleLine = false,
            supportingText = { Text("支持粘贴图床链接或输入文本凭证", fontSize = 11.sp) }
        )

        Spacer(Modifier.height(16.dp))

        // Both buttons use weight 1f, so they split the row width equally after the 12dp gap.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            OutlinedButton(
                onClick = onDismissCredential,
                modifier = Modifier.weight(1f)
            ) { Text("取消") }
            // Enabled only when the text has a non-whitespace character and no submission is
            // running. This blocks empty submits and repeated taps while waiting; for example, "
            // " keeps the button disabled.
            Button(
                onClick = onCredentialSubmit,
                modifier = Modifier.weight(1f),
                enabled = credentialText.isNotBlank() && !isSubmitting,
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.White,
                    contentColor = Color.Black
                )
            ) { DoTaskSubmitButtonLabel(isSubmitting = isSubmitting) }
        }
    }
}
