/*
 * Renders the body of a membership success dialog from the upgrade state. It shows a fixed
 * heading, a label for the new member type, the remaining balance only when one is present, and a
 * button that closes the dialog.
 */
package com.selrazo.ui.member

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 成功弹窗内容。
 */
@Composable
internal fun ColumnScope.MemberSuccessContent(
    model: MemberViewModel,
    state: State<MemberUpgradeState>,
    showSuccessDialog: MutableState<Boolean>
) {
    Column(
        Modifier.padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("🎉", fontSize = 48.sp)
        Spacer(Modifier.height(12.dp))
        Text(
            "开通成功！", fontSize = 20.sp,
            fontWeight = FontWeight.Bold, color = Color(0xFF4ECDC4)
        )
        Spacer(Modifier.height(8.dp))
        // A null type shows the generic "会员" label, while "super" and "advanced" get their own
        // labels. Any other string falls through to "普通会员".
        val memberTypeName = when (state.value.newMemberType) {
            null -> "会员"
            "super" -> "超级会员"
            "advanced" -> "高级会员"
            else -> "普通会员"
        }
        Text("您已是 $memberTypeName", fontSize = 14.sp, color = Color.Gray)
        // The spacer and balance line are skipped entirely when newBalance is null.
        state.value.newBalance?.let { balance ->
            Spacer(Modifier.height(4.dp))
            // "%.0f" rounds the balance to a whole number, so 12.6 shows as 13.
            Text("剩余余额：💎 ${String.format("%.0f", balance)}", fontSize = 13.sp, color = Color.Gray)
        }
        Spacer(Modifier.height(16.dp))
        // The button sets showSuccessDialog to false and then calls dismissResult on the view
        // model.
        Button(onClick = {
            showSuccessDialog.value = false
            model.dismissResult()
        }, modifier = Modifier.fillMaxWidth()) {
            Text("好的，去逛逛")
        }
    }
}
