/*
 * Draws the SMS login form from an AuthState snapshot and routes user input back through handler
 * factories. Each factory is called once and its handler is kept. The invite code and the test
 * login go straight to the AuthViewModel returned by viewModel(). The loading flag disables the
 * code request, login and test-login buttons while a request runs.
 */
package com.selrazo.ui.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

/**
 * 短信验证码登录/注册页。每个回调交出一个处理函数：onPhoneChange 给手机号输入，onCodeChange
 * 给验证码输入，onRequestCode 请求验证码，onSubmit 验证登录。
 */
@Composable
fun AuthScreen(
    state: AuthState,
    onCodeChange: () -> (String) -> Unit,
    onPhoneChange: () -> (String) -> Unit,
    onSubmit: () -> () -> Unit,
    onRequestCode: () -> () -> Unit,
) {
    // remember without keys runs each factory only on first composition, so factories passed on
    // later recompositions are ignored.
    val onPhone = remember { onPhoneChange() }
    val onCode = remember { onCodeChange() }
    val requestCode = remember { onRequestCode() }
    val verify = remember { onSubmit() }
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, which is the same
    // one other screens get from that owner.
    val vm: AuthViewModel = viewModel()
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        LogoImage()
        Text("登录/注册", style = MaterialTheme.typography.headlineSmall)
        OutlinedTextField(state.phone, onPhone, Modifier.fillMaxWidth(), label = { Text("手机号") }, singleLine = true)
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(state.code, onCode, Modifier.weight(1f), label = { Text("验证码") }, singleLine = true)
            // The label switches to the resend text once codeSent is true.
            TextButton(onClick = requestCode, enabled = !state.loading) { Text(if (state.codeSent) "重新获取" else "获取验证码") }
        }
        OutlinedTextField(state.inviteCode, vm::setInviteCode, Modifier.fillMaxWidth(), label = { Text("邀请码（选填）") }, singleLine = true)
        state.errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // Shown only when updateAvailable is true; latestVersion is printed as given.
        if (state.updateAvailable) Text("发现新版本 ${state.latestVersion}", color = MaterialTheme.colorScheme.primary)
        Button(onClick = verify, enabled = !state.loading, modifier = Modifier.fillMaxWidth()) { Text("登录") }
        OutlinedButton(onClick = vm::devTestLogin, enabled = !state.loading, modifier = Modifier.fillMaxWidth()) { Text("测试账号登录") }
    }
}
