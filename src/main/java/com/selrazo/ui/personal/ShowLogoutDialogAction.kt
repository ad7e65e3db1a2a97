/*
 * Click handler that sets the shared logout dialog flag to true; LogoutConfirmAction and
 * DismissLogoutDialogAction both clear it again afterwards.
 */
package com.selrazo.ui.personal

import androidx.compose.runtime.MutableState

internal class ShowLogoutDialogAction(private val showLogoutDialog: MutableState<Boolean>) :
    Function0<Unit> {
    override fun invoke() {
        showLogoutDialog.setShowLogoutDialog(true)
    }
}

private fun MutableState<Boolean>.setShowLogoutDialog(
    value: Boolean
) {
    value.also { this.value = it }
}
