/*
 * Gives the get-code button a no-argument callback that forwards each tap to
 * AuthViewModel.requestCode.
 */
package com.selrazo

import com.selrazo.ui.auth.AuthViewModel

// 将 requestCode 包装为具名适配器
private class RequestCodeReference(private val receiver: AuthViewModel) : () -> Unit {
    override fun invoke() {
        receiver.requestCode()
    }
}

/** 获取验证码按钮的回调 */
internal fun authRequestCodeAction(authViewModel: AuthViewModel): () -> Unit = RequestCodeReference(authViewModel)
