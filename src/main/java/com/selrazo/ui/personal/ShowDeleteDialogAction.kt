/*
 * Click handler that sets the shared delete dialog flag to true; DeleteAccountConfirmAction and
 * DismissDeleteDialogAction both set it back to false.
 */
package com.selrazo.ui.personal

import androidx.compose.runtime.MutableState

internal class ShowDeleteDialogAction(private val showDeleteDialog: MutableState<Boolean>) :
    Function0<Unit> {
    override fun invoke() {
        showDeleteDialog.setShowDeleteDialog(true)
    }
}

private fun MutableState<Boolean>.setShowDeleteDialog(
    value: Boolean
) {
    value.also { this.value = it }
}
