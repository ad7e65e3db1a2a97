/*
 * Renders a submission's status label with the text and colour supplied by the caller, using small
 * padding and a medium weight.
 */
package com.selrazo.ui.home

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun SubmissionItemStatusText(
    statusText: String,
    statusColor: Color
) {
    // The padding sits on the Text itself, so any background the caller draws behind the label has
    // a margin around the words.
    Text(
        statusText, modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
        color = statusColor, fontSize = 12.sp, fontWeight = FontWeight.Medium
    )
}
