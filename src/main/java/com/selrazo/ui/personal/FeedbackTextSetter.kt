/*
 * A callback that copies each new input string into the shared feedbackText state.
 */
package com.selrazo.ui.personal

import androidx.compose.runtime.MutableState

private class FeedbackTextSetter(
    private val feedbackText: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        feedbackText.value = it
    }
}
