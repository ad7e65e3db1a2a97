/*
 * Confirms logout as a click handler: the logout dialog flag is cleared before onLogout runs, so
 * it is already false whatever that callback then does.
 */
package com.selrazo.ui.personal

import androidx.compose.runtime.MutableState

internal class LogoutConfirmAction(
    private val onLogout: Function0<Unit>,
    private val showLogoutDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        showLogoutDialog.setShowLogoutDialog(false)
        onLogout.invoke()
    }
}

private fun MutableState<Boolean>.setShowLogoutDialog(
    value: Boolean
) {
    value.also { this.value = it }
}
