/*
 * Click handler that clears the shared logout dialog flag without logging out, the cancel path
 * beside LogoutConfirmAction.
 */
package com.selrazo.ui.personal

import androidx.compose.runtime.MutableState

internal class DismissLogoutDialogAction(private val showLogoutDialog: MutableState<Boolean>) :
    Function0<Unit> {
    override fun invoke() {
        showLogoutDialog.setShowLogoutDialog(false)
    }
}

private fun MutableState<Boolean>.setShowLogoutDialog(
    value: Boolean
) {
    value.also { this.value = it }
}
