/*
 * Logs out through the view model and then switches the shared screen state to Auth, in that
 * order.
 */
package com.selrazo

import androidx.compose.runtime.MutableState
import com.selrazo.ui.auth.AuthViewModel

// 将 logout 逻辑包装为具名适配器
private class LogoutAction(
    private val authViewModel: AuthViewModel,
    private val screen: MutableState<Screen>
) : () -> Unit {
    override fun invoke() {
        authViewModel.logout()
        screen.value = Screen.Auth
    }
}
