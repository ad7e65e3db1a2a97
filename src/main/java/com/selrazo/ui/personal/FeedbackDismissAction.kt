/*
 * Closes the feedback dialog and clears the typed text, so the field is empty when the dialog
 * reopens.
 */
package com.selrazo.ui.personal

import androidx.compose.runtime.MutableState

private class FeedbackDismissAction(
    private val showFeedbackDialog: MutableState<Boolean>,
    private val feedbackText: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        showFeedbackDialog.value = false
        feedbackText.value = ""
    }
}
