/*
 * Lets the phone-number field pass each edited value straight to AuthViewModel.setPhone, with no
 * change to the text.
 */
package com.selrazo

import com.selrazo.ui.auth.AuthViewModel

// 将 setPhone 包装为具名适配器
private class SetPhoneReference(private val receiver: AuthViewModel) : (String) -> Unit {
    override fun invoke(phone: String) {
        receiver.setPhone(phone)
    }
}

/** 手机号输入框的回调 */
internal fun authInputAction(authViewModel: AuthViewModel): (String) -> Unit = SetPhoneReference(authViewModel)
