/*
 * Renders the body of a level-purchase card: a title with the level name, the price in diamonds,
 * any error from the shared upgrade state, and pay and cancel buttons. The pay button hands the
 * phone and level key to MemberPayClick, and MemberPayContent builds its label from the same
 * balance, price and state. Cancel goes through MemberPayCancel together with the
 * dialog-visibility flag. Both buttons are locked while the state reports loading.
 */
package com.selrazo.ui.member

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class MemberLevelColumnContent (
    private val levelName: String,
    private val levelPrice: Int,
    private val currentBalance: Double,
    private val state: State<MemberUpgradeState>,
    private val viewModel: MemberViewModel,
    private val phone: String,
    private val levelKey: String,
    private val showPayDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        Column(
            modifier = Modifier.padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text("开通 " + levelName, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(6.dp))
            Text((("价格：" + levelPrice) + " 💎"), color = Color.Gray, fontSize = 14.sp)

            // The error text appears only while the state carries one, and its spacer sits inside
            // the branch, so no extra gap is left when there is none.
            if (state.value.error != null) {
                Spacer(Modifier.height(8.dp))
                Text(state.value.error!!, color = MaterialTheme.colorScheme.error, fontSize = 13.sp)
            }
            Spacer(Modifier.height(20.dp))
            // Paying needs enough balance and no request in flight
            Button(
                onClick = MemberPayClick(viewModel, phone, levelKey),
                modifier = Modifier.fillMaxWidth(),
                enabled = !state.value.isLoading && (currentBalance >= levelPrice),
                colors = ButtonDefaults.buttonColors(containerColor = Color.White, contentColor = Color.Black),
            ) {
                // The label reads the same balance and price that gate the button. For example, a
                // balance of 99.5 against a price of 100 disables it, while 100.0 enables it,
                // because the Int price is compared as a Double.
                MemberPayContent(currentBalance, levelPrice, state)(this)
            }
            Spacer(Modifier.height(8.dp))
            // Cancel ignores the balance and is disabled only while loading.
            TextButton(
                onClick = MemberPayCancel(viewModel, showPayDialog),
                modifier = Modifier.fillMaxWidth(),
                enabled = !state.value.isLoading,
            ) {
                Text("取消")
            }
        }
    }
}
