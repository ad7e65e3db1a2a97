/*
 * Suspends while Backend.submitFeedback sends the current text, then clears isSubmittingFeedback
 * whatever the outcome. Success also sets feedbackSuccess and empties the text, while failure
 * keeps the text and shows a short toast with the error message.
 */
package com.selrazo.ui.personal

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.selrazo.Backend

internal suspend fun submitPersonalFeedback(
    feedbackText: MutableState<String>,
    isSubmittingFeedback: MutableState<Boolean>,
    feedbackSuccess: MutableState<Boolean>,
    context: Context
) {
    val result = Backend.submitFeedback(feedbackText.value)
    result.onSuccess {
        isSubmittingFeedback.value = false
        feedbackSuccess.value = true
        feedbackText.value = ""
    }.onFailure { error ->
        isSubmittingFeedback.value = false
        Toast.makeText(context, "提交失败: ${error.message}", Toast.LENGTH_SHORT).show()
    }
}
