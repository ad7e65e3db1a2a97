/*
 * Deletes the account through the view model and then sets the shared screen state to Auth, in
 * that order.
 */
package com.selrazo

import androidx.compose.runtime.MutableState
import com.selrazo.ui.auth.AuthViewModel

// 将 deleteAccount 逻辑包装为具名适配器
private class DeleteAccountAction(
    private val authViewModel: AuthViewModel,
    private val screen: MutableState<Screen>
) : () -> Unit {
    override fun invoke() {
        authViewModel.deleteAccount()
        screen.value = Screen.Auth
    }
}
