/*
 * Gives the login button a no-argument callback that runs AuthViewModel.verifyCode on each tap.
 */
package com.selrazo

import com.selrazo.ui.auth.AuthViewModel

// 将 verifyCode 包装为具名适配器
private class VerifyCodeAction(private val authViewModel: AuthViewModel) : () -> Unit {
    override fun invoke() {
        authViewModel.verifyCode()
    }
}

/** 登录按钮的回调 */
internal fun authSubmitAction(authViewModel: AuthViewModel): () -> Unit = VerifyCodeAction(authViewModel)
