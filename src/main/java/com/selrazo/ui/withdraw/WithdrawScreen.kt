/*
 * Shows the withdrawable balance, today's remaining withdrawal count and one card per allowed
 * amount from WithdrawViewModel, then applies for the chosen amount. Data is loaded once on entry.
 * After a successful application, the new balance is passed to the AuthViewModel through
 * UpdateBalanceCallback, and a dialog shows the order id until clearSuccess resets the flag.
 */
package com.selrazo.ui.withdraw

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.selrazo.UpdateBalanceCallback
import com.selrazo.ui.auth.AuthViewModel

/** 提现页：读取余额与可选金额，选择后申请提现。 */
@Composable
fun WithdrawScreen(onBack: () -> Unit, vm: WithdrawViewModel) {
    // The State holder is kept as well as its value because the button content reads the State
    // object itself, while the rest of the screen uses the snapshot in state.
    val screenState = vm.state.collectAsState()
    val state = screenState.value
    LaunchedEffect(Unit) { vm.load() }
    // The balance left after withdrawing reaches the balance the app shows
    val updateBalance = UpdateBalanceCallback(viewModel<AuthViewModel>())
    // Keyed on newBalance, so it runs each time that value changes. A null value is skipped, so
    // nothing is sent before an application succeeds.
    LaunchedEffect(state.newBalance) { state.newBalance?.let(updateBalance) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("提现") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, "返回") } }
            )
        }
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text("可提现余额：💎 ${state.balance}", style = MaterialTheme.typography.titleMedium)
            Text("今日剩余提现次数：${state.withdrawRemaining}", style = MaterialTheme.typography.bodyMedium)
            state.withdrawOptions.forEach { amount ->
                Card(Modifier.fillMaxWidth()) {
                    // The second flag is whether the balance covers the amount: with a balance of
                    // 150, the 100 card passes and the 300 card does not.
                    WithdrawOptionCardContent(state.selectedAmount == amount, state.balance >= amount, "💎 $amount", vm, amount)(this)
                }
            }
            state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            Button(
                onClick = WithdrawApplyAction(vm),
                enabled = state.selectedAmount != null && !state.isApplying,
                modifier = Modifier.fillMaxWidth()
            ) { WithdrawButtonContent(screenState)(this) }
        }
    }
    if (state.success) {
        AlertDialog(
            onDismissRequest = vm::clearSuccess,
            confirmButton = { TextButton(onClick = vm::clearSuccess) { Text("好的") } },
            title = { Text("提现申请已提交") },
            text = { Text("订单号：${state.orderId}\n剩余余额：💎 ${state.newBalance}") }
        )
    }
}
