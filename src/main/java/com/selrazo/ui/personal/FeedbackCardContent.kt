/*
 * Renders a feedback form whose state lives in MutableState holders passed in by the caller, so
 * the dialog's visibility, draft text and progress flags are shared with the host screen. Typed
 * text flows into feedbackText. Submit launches on the given scope, checks the text, raises
 * isSubmittingFeedback, calls FeedbackManager.submitFeedback, and reports the outcome with a
 * Toast. The submitting flag disables the button and swaps its label until the finally block
 * clears it. On success, feedbackSuccess stays raised for 1.5 s before the draft is cleared.
 */
package com.selrazo.ui.personal

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Body of the feedback dialog card: input field plus cancel / submit buttons.
internal class FeedbackCardContent(
    private val feedbackText: MutableState<String>,
    private val showFeedbackDialog: MutableState<Boolean>,
    private val isSubmittingFeedback: MutableState<Boolean>,
    private val context: Context,
    private val scope: CoroutineScope,
    private val feedbackSuccess: MutableState<Boolean>
) {
    /**
     * Declared as an operator so a holder of this object can call it directly, like a composable
     * function.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Column(modifier = Modifier.padding(24.dp)) {
            Text("建议反馈", fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(8.dp))
            Text("欢迎您提出宝贵意见，我们会认真对待每一条反馈", fontSize = 12.sp, color = Color.Gray)
            Spacer(Modifier.height(14.dp))
            // Every edit is written straight into feedbackText, so the submit coroutine reads the
            // latest draft. heightIn keeps the box at least 100 dp tall when empty.
            OutlinedTextField(
                value = feedbackText.value,
                onValueChange = { feedbackText.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 100.dp),
                placeholder = { Text("请输入您的反馈/建议（必填）", color = Color.Gray) },
                maxLines = 6
            )
            Spacer(Modifier.height(16.dp))
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                // Cancel hides the dialog and discards the draft, so reopening it starts empty. It
                // does not touch isSubmittingFeedback, so a submission already running on scope
                // continues.
                OutlinedButton(
                    onClick = { showFeedbackDialog.value = false; feedbackText.value = "" },
                    modifier = Modifier.weight(1f)
                ) { Text("取消") }
                Button(
                    onClick = {
                        scope.launch {
                            // This check runs before the flag is raised, so whitespace-only input
                            // such as "   " only shows a Toast and returns, leaving the button
                            // enabled.
                            if (feedbackText.value.isBlank()) {
                                Toast.makeText(context, "请输入反馈内容", Toast.LENGTH_SHORT).show()
                                return@launch
                            }

                            // The flag is raised before the call so the recomposed button becomes
                            // disabled (enabled = !isSubmittingFeedback) while the request is
                            // pending.
                            isSubmittingFeedback.value = true
                            try {
                                // Only the submitted copy is trimmed: "  hi  " is sent as "hi",
                                // while feedbackText keeps its spaces.
                                val feedback = FeedbackSubmission(
                                    contact = "",
                                    content = feedbackText.value.trim()
                                )

                                when (val result = FeedbackManager.submitFeedback(feedback)) {
                                    is FeedbackResult.Success -> {
                                        // The success flag is raised first, so the host can react
                                        // to it during the 1500 ms wait below.
                                        feedbackSuccess.value = true
                                        Toast.makeText(context, result.message, Toast.LENGTH_LONG).show()
                                        // The finally block runs only after this delay, so the
                                        // button stays disabled for the whole 1.5 s before the
                                        // draft is cleared.
                                        kotlinx.coroutines.delay(1500)
                                        feedbackText.value = ""
                                        feedbackSuccess.value = false
                                    }
                                    is FeedbackResult.Error -> {
                                        // On an error result, the draft is kept so the user can
                                        // resubmit it unchanged.
                                        Toast.makeText(context, result.message, Toast.LENGTH_LONG).show()
                                    }
                                }
                            } catch (e: Exception) {
                                // Any exception from building or sending the submission ends here
                                // with a generic Toast, and the draft is left intact.
                                Toast.makeText(context, "提交失败，请重试", Toast.LENGTH_SHORT).show()
                            } finally {
                                // The flag is cleared on every exit from the try block: success,
                                // error result or exception.
                                isSubmittingFeedback.value = false
                            }
                        }
                    },
                    modifier = Modifier.weight(1f),
                    enabled = !isSubmittingFeedback.value,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color.White,
                        contentColor = Color.Black
                    )
                ) {
                    // The label is driven by the same flag as enabled, so the spinner shows
                    // exactly while the button is disabled.
                    if (isSubmittingFeedback.value) {
                        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(16.dp),
                                strokeWidth = 2.dp,
                                color = Color(0xFF007AFF)
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            Text("提交中...", color = Color(0xFF007AFF))
                        }
                    } else {
                        Text("提交")
                    }
                }
            }
        }
    }
}
