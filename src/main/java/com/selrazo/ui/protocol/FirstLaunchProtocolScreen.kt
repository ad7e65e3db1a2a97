/*
 * A single-column first-launch page with a title, a notice that the user agreement and privacy
 * policy must be accepted, and one full-width button that hands the decision to onAgree. The
 * screen keeps no state, so the caller decides what agreeing does and when this page stops
 * showing.
 */
package com.selrazo.ui.protocol

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** 首次启动时的用户协议与隐私政策确认页 */
@Composable
fun FirstLaunchProtocolScreen(onAgree: () -> Unit) {
    Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Text("用户协议与隐私政策", style = MaterialTheme.typography.headlineSmall)
        Text("欢迎使用！在使用前，请阅读并同意《用户协议》和《隐私政策》。我们仅在提供服务所需的范围内收集和使用您的手机号等信息。")
        Button(onClick = onAgree, modifier = Modifier.fillMaxWidth()) { Text("同意并继续") }
    }
}
