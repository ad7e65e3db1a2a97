/*
 * Click handler that sets the shared QR bind dialog flag to true, leaving creation and reading of
 * that state to the code that passes it in.
 */
package com.selrazo.ui.personal

import androidx.compose.runtime.MutableState

internal class ShowQrBindDialogAction(private val showQrBindDialog: MutableState<Boolean>) :
    Function0<Unit> {
    override fun invoke() {
        showQrBindDialog.setShowQrBindDialog(true)
    }
}

private fun MutableState<Boolean>.setShowQrBindDialog(
    value: Boolean
) {
    value.also { this.value = it }
}
