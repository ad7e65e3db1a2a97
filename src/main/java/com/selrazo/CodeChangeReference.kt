/*
 * Lets the verification code field forward each edited value straight to
 * AuthViewModel.onCodeChange, with no change to the text.
 */
package com.selrazo

import com.selrazo.ui.auth.AuthViewModel

// 将 onCodeChange 包装为具名适配器
private class CodeChangeReference(private val receiver: AuthViewModel) : (String) -> Unit {
    override fun invoke(code: String) {
        receiver.onCodeChange(code)
    }
}

/** 验证码输入框的回调 */
internal fun authCodeAction(authViewModel: AuthViewModel): (String) -> Unit = CodeChangeReference(authViewModel)
