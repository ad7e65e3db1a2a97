package com.selrazo.ui.personal

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Shows a progress spinner while feedback is being submitted, otherwise the submit label.
@Composable
internal fun RowScope.PersonalInfoFeedbackButtonContent(
    isSubmittingFeedback: MutableState<Boolean>
) {
    // The spinner replaces the label for the whole submission, so the button shows no text until
    // the flag is cleared.
    if (readIsSubmittingFeedback(isSubmittingFeedback)) {
        CircularProgressIndicator(
            modifier = Modifier.size(16.dp),
            color = Color.White,
            strokeWidth = 2.dp
        )
    } else {
        Text("提交")
    }
}
