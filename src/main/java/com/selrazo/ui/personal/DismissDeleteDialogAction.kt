/*
 * Click handler that clears the shared delete dialog flag without running any deletion, the cancel
 * path beside DeleteAccountConfirmAction.
 */
package com.selrazo.ui.personal

import androidx.compose.runtime.MutableState

internal class DismissDeleteDialogAction(private val showDeleteDialog: MutableState<Boolean>) :
    Function0<Unit> {
    override fun invoke() {
        showDeleteDialog.setShowDeleteDialog(false)
    }
}

private fun MutableState<Boolean>.setShowDeleteDialog(
    value: Boolean
) {
    value.also { this.value = it }
}
