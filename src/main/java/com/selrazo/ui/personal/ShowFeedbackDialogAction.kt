/*
 * Click handler that sets the shared feedback dialog flag to true, leaving creation and reading of
 * that state to the code that passes it in.
 */
package com.selrazo.ui.personal

import androidx.compose.runtime.MutableState

internal class ShowFeedbackDialogAction(private val showFeedbackDialog: MutableState<Boolean>) :
    Function0<Unit> {
    override fun invoke() {
        showFeedbackDialog.setShowFeedbackDialog(true)
    }
}

private fun MutableState<Boolean>.setShowFeedbackDialog(
    value: Boolean
) {
    value.also { this.value = it }
}
