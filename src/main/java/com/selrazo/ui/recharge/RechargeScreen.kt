/*
 * Takes a recharge amount, starts an Alipay payment from the hosting Activity for the signed-in
 * phone, and reports the outcome from RechargeViewModel's state. The balance shown comes from the
 * view model once it has one, otherwise from the value the caller passed in. When the state turns
 * paid, a LaunchedEffect asks the AuthViewModel to refresh the account. A pending confirmation
 * shows a timeout notice instead.
 */
package com.selrazo.ui.recharge

import android.app.Activity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.selrazo.ui.auth.AuthViewModel

/** 支付宝充值页：输入金额、支付，支付成功后显示新余额。 */
@Composable
fun RechargeScreen(
    authPhone: String,
    authBalance: Double,
    onBack: () -> Unit,
    onNavigateToRealAuth: () -> Unit,
    vm: RechargeViewModel
) {
    // The cast throws unless the screen's Context is an Activity, which is what doAlipayPay is
    // given.
    val activity = LocalContext.current as Activity
    val state by vm.state.collectAsState()
    // The app re-reads the account once an order is paid, so the balance it shows follows.
    val authViewModel = viewModel<AuthViewModel>()
    // Keyed on isPaid, so it re-runs whenever the flag changes and acts only on the change to
    // true, not once per recomposition. viewModel() returns the instance held by the nearest
    // ViewModelStoreOwner.
    LaunchedEffect(state.isPaid) { if (state.isPaid) authViewModel.upgradeAccount() }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("充值") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, "返回") } }
            )
        }
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).padding(20.dp)) {
            // An Elvis fallback: before the view model has a figure, balanceDisplay is null and
            // authBalance is shown; once it has one, its figure replaces it.
            Text("当前余额：💎 ${state.balanceDisplay ?: authBalance}", style = MaterialTheme.typography.titleMedium)
            Spacer(Modifier.height(16.dp))
            OutlinedTextField(
                value = state.alipayAmount,
                onValueChange = vm::onAlipayAmountChange,
                label = { Text("充值金额（元）") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            state.alipayError?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            if (state.isTimeout) Text("支付结果确认中，请稍后查看余额", color = MaterialTheme.colorScheme.error)
            if (state.isPaid) Text("充值成功", color = MaterialTheme.colorScheme.primary)
            Spacer(Modifier.height(16.dp))
            // Disabled while loading so a second tap cannot start another payment. The label
            // switches to a progress text meanwhile.
            Button(
                onClick = { vm.doAlipayPay(activity, authPhone) },
                enabled = !state.isLoading,
                modifier = Modifier.fillMaxWidth()
            ) { Text(if (state.isLoading) "支付中..." else "支付宝支付") }
            TextButton(onClick = onNavigateToRealAuth) { Text("实名认证") }
        }
    }
}
