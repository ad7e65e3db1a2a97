/*
 * Confirms account deletion as a click handler, clearing the delete dialog flag before calling
 * onDeleteAccount.
 */
package com.selrazo.ui.personal

import androidx.compose.runtime.MutableState

internal class DeleteAccountConfirmAction(
    private val onDeleteAccount: Function0<Unit>,
    private val showDeleteDialog: MutableState<Boolean>
) : Function0<Unit> {
    /**
     * Because the flag is cleared first, it is already false even if onDeleteAccount throws.
     */
    override fun invoke() {
        showDeleteDialog.setShowDeleteDialog(false)
        onDeleteAccount.invoke()
    }
}

private fun MutableState<Boolean>.setShowDeleteDialog(
    value: Boolean
) {
    value.also { this.value = it }
}
