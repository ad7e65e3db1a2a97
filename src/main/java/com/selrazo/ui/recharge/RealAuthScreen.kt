/*
 * Guides the user through Alipay real-name verification in two taps: the first asks
 * RealAuthViewModel for an auth link, and the second opens it with the current Context. A refresh
 * button rechecks the status. The status is also checked once on entry, and as soon as the state
 * reports the user verified, the page shows the name and a button that calls onAuthSubmit instead.
 */
package com.selrazo.ui.recharge

import androidx.compose.foundation.layout.Column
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
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

/** 实名认证页：获取支付宝认证链接并打开，轮询结果，也可手动刷新。 */
@Composable
fun RealAuthScreen(onBack: () -> Unit, onAuthSubmit: () -> Unit, vm: RealAuthViewModel) {
    val context = LocalContext.current
    val state by vm.state.collectAsState()
    LaunchedEffect(Unit) { vm.checkStatus() }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("实名认证") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, "返回") } }
            )
        }
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).padding(20.dp)) {
            // An early return from the Column lambda: once the user is verified, none of the
            // instructions or auth buttons below are drawn.
            if (state.isRealNameVerified) {
                // orEmpty keeps a missing name from printing as the text null.
                Text("已实名认证：${state.realName.orEmpty()}", style = MaterialTheme.typography.titleMedium)
                Spacer(Modifier.height(16.dp))
                Button(onClick = onAuthSubmit, modifier = Modifier.fillMaxWidth()) { Text("完成") }
                return@Column
            }
            Text("通过支付宝完成实名认证后即可绑定账户和提现", style = MaterialTheme.typography.bodyMedium)
            state.errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            if (state.isPolling) Text("等待认证结果...", color = MaterialTheme.colorScheme.primary)
            Spacer(Modifier.height(16.dp))
            // One button does two jobs, chosen by authUrl: while it is null the tap fetches a
            // link, and after that the tap opens it. The label follows the same test, and
            // isLoading blocks taps during a fetch.
            Button(
                onClick = { if (state.authUrl == null) vm.startAuthUrl() else vm.openAuthUrl(context) },
                enabled = !state.isLoading,
                modifier = Modifier.fillMaxWidth()
            ) { Text(if (state.authUrl == null) "获取认证链接" else "前往支付宝认证") }
            OutlinedButton(onClick = vm::checkStatus, modifier = Modifier.fillMaxWidth()) { Text("我已完成认证，刷新状态") }
        }
    }
}
