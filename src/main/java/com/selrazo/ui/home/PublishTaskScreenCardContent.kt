/*
 * Renders the success card shown after a task is published: a check mark, the task title and
 * escrow amount read from the review state, and two full-width buttons. Both buttons first call
 * resetPublishState on the view model and then their own callback, so the caller decides where
 * each leads.
 */
package com.selrazo.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 发布成功后的卡片内容：任务标题、托管金额与后续操作按钮。
 */
@Composable
internal fun ColumnScope.PublishTaskScreenCardContent(
    state: State<PublisherReviewState>,
    viewModel: PublisherReviewViewModel,
    onPublished: () -> Unit,
    onPublishAnother: () -> Unit
) {
    Column(
        modifier = Modifier.padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("✅", fontSize = 48.sp)
        Spacer(Modifier.height(12.dp))
        Text("发布成功！", color = PrimaryColor, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        // Reads state.value during composition, so a later change to the title in the state
        // recomposes this text.
        Text("任务「${state.value.publishTaskTitle}」已上线", color = Color.Gray, fontSize = 14.sp)
        Spacer(Modifier.height(4.dp))
        // %.0f rounds the amount to a whole number in the default locale, e.g. 12.5 shows as 13
        // and 12.4 as 12.
        Text("托管金额 💎 ${"%.0f".format(state.value.publishEscrowAmount)}", color = Color.Gray, fontSize = 13.sp)
        Spacer(Modifier.height(20.dp))
        // The reset runs before onPublished, so the view model's publish state is already reset
        // when control passes to the caller.
        Button(
            { viewModel.resetPublishState(); onPublished() },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = PrimaryColor)
        ) { Text("返回主页") }
        Spacer(Modifier.height(8.dp))
        // Same reset-then-callback order as above, but hands control to onPublishAnother instead.
        OutlinedButton(
            { viewModel.resetPublishState(); onPublishAnother() },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp)
        ) { Text("继续发布") }
    }
}
