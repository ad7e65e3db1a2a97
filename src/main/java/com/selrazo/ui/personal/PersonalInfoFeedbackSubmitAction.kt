package com.selrazo.ui.personal

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Rejects blank feedback, otherwise marks submission as running and submits in the given scope.
internal class PersonalInfoFeedbackSubmitAction(
    private val context: Context,
    private val scope: CoroutineScope,
    private val feedbackText: MutableState<String>,
    private val isSubmittingFeedback: MutableState<Boolean>,
    private val feedbackSuccess: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // Whitespace-only text counts as blank too, so it is rejected with a toast and nothing is
        // submitted.
        if (readFeedbackText(feedbackText).isBlank()) {
            Toast.makeText(context, "请输入反馈内容", Toast.LENGTH_SHORT).show()
            return
        }
        // Set before launching so the button switches to its spinner at once, before the coroutine
        // first runs.
        writeIsSubmittingFeedback(
            isSubmittingFeedback = isSubmittingFeedback,
            value = true
        )
        scope.launch {
            submitPersonalFeedback(
                feedbackText = feedbackText,
                isSubmittingFeedback = isSubmittingFeedback,
                feedbackSuccess = feedbackSuccess,
                context = context
            )
        }
    }

}
