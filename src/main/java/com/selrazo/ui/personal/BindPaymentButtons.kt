/*
 * Draws the body of a payment-code binding dialog: a bold title, two full-width buttons and a
 * cancel button, stacked and centred in a padded column. Each binding button first sets
 * showQrBindDialog to false, so the dialog closes before the chosen callback runs. The caller owns
 * the dialog state and decides what binding does through onBindWechat and onBindAlipay.
 */
package com.selrazo.ui.personal

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun ColumnScope.BindPaymentButtons(
    showQrBindDialog: MutableState<Boolean>,
    onBindWechat: () -> Unit,
    onBindAlipay: () -> Unit
) {
    Column(
        modifier = Modifier.padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            "绑定收款码",
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )

        Spacer(modifier = Modifier.height(20.dp))

        // The first option is a filled button with a fixed green container colour, which makes it
        // stand out more than the outlined second option.
        Button(
            onClick = {
                showQrBindDialog.value = false
                onBindWechat()
            },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF07C160))
        ) {
            Text("🟢 绑定微信收款码")
        }

        Spacer(modifier = Modifier.height(10.dp))

        OutlinedButton(
            onClick = {
                showQrBindDialog.value = false
                onBindAlipay()
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("🔵 绑定支付宝收款码")
        }

        Spacer(modifier = Modifier.height(10.dp))

        // Cancel calls neither binding callback and only hides the dialog.
        TextButton(onClick = { showQrBindDialog.value = false }) {
            Text("取消")
        }
    }
}
