package com.selrazo.ui.personal

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.selrazo.Backend

internal data class FeedbackSubmission(val contact: String, val content: String)

internal sealed class FeedbackResult(val message: String) {
    class Success(message: String) : FeedbackResult(message)
    class Error(message: String) : FeedbackResult(message)
}

// Sends the feedback content to the server; the contact is not part of the request.
internal object FeedbackManager {
    suspend fun submitFeedback(feedback: FeedbackSubmission): FeedbackResult =
        Backend.submitFeedback(feedback.content).fold(
            { FeedbackResult.Success("提交成功，感谢您的反馈") },
            { FeedbackResult.Error(it.message ?: "提交失败") }
        )
}

internal fun readFeedbackText(feedbackText: MutableState<String>): String = feedbackText.value

internal fun readIsSubmittingFeedback(isSubmittingFeedback: MutableState<Boolean>): Boolean = isSubmittingFeedback.value

internal fun writeIsSubmittingFeedback(isSubmittingFeedback: MutableState<Boolean>, value: Boolean) {
    isSubmittingFeedback.value = value
}

// Label of the about-us card's close button.
@Composable
internal fun cardButton() = Text("我知道了")
