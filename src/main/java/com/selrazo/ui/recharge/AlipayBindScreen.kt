/*
 * Lets a real-name-verified user bind an Alipay account, and shows the masked bound account with
 * an unbind button once one exists, all driven by AlipayBindViewModel's state flow. On first
 * composition the screen asks the view model to check status. Every field edit, bind and unbind
 * goes back through the view model, and the redrawn state decides which branch appears. The links
 * to recharge and withdraw are always shown beneath.
 */
package com.selrazo.ui.recharge

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** 支付宝账户绑定页：需先实名；绑定后显示打码账号，可解绑。 */
@Composable
fun AlipayBindScreen(
    onBack: () -> Unit,
    onNavigateToWithdraw: () -> Unit,
    onNavigateToRecharge: () -> Unit,
    vm: AlipayBindViewModel
) {
    val state by vm.state.collectAsState()
    // Keyed on Unit, so the status check runs once when the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) { vm.checkStatus() }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("支付宝账户") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, "返回") } }
            )
        }
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // A non-null bound account wins over everything else. Only when none is bound does the
            // real-name flag choose the form, and an unverified user sees neither, just the error
            // and the two links.
            val bound = state.boundAccount
            if (bound != null) {
                Text("已绑定：$bound", style = MaterialTheme.typography.titleMedium)
                // Disabled while a request is in flight, so one tap cannot send two unbind calls.
                OutlinedButton(onClick = vm::unbind, enabled = !state.isLoading, modifier = Modifier.fillMaxWidth()) { Text("解除绑定") }
            } else if (state.isRealNameVerified) {
                OutlinedTextField(state.account, vm::onAccountChange, Modifier.fillMaxWidth(), label = { Text("支付宝账号") }, singleLine = true)
                OutlinedTextField(state.nameInput, vm::onNameInputChange, Modifier.fillMaxWidth(), label = { Text("真实姓名") }, singleLine = true)
                Button(onClick = vm::bind, enabled = !state.isLoading, modifier = Modifier.fillMaxWidth()) { Text("绑定支付宝") }
            }
            // Shown under whichever branch is active, so both bind and unbind failures surface
            // here.
            state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            Spacer(Modifier.height(8.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                OutlinedButton(onClick = onNavigateToRecharge, modifier = Modifier.weight(1f)) { Text("去充值") }
                OutlinedButton(onClick = onNavigateToWithdraw, modifier = Modifier.weight(1f)) { Text("去提现") }
            }
        }
    }
}
