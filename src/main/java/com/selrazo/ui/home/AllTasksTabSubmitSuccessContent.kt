/*
 * Shows the confirmation panel for a successful submission. It stacks a check icon, a headline, a
 * short note and a full-width button, all centred in a padded column. The panel never hides
 * itself. It only writes false to the caller-owned submitSuccess flag, so whatever composable
 * reads that flag decides what replaces the panel.
 */
package com.selrazo.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The composable never reads submitSuccess and only writes to it, so its own layout does not
 * recompose when the flag changes.
 */
@Composable
internal fun AllTasksTabSubmitSuccessContent(
    submitSuccess: MutableState<Boolean>
) {
    Column(
        Modifier.padding(28.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null contentDescription makes screen readers skip the icon, so the headline text alone
        // carries the meaning.
        Icon(Icons.Default.CheckCircle, contentDescription = null, Modifier.size(56.dp), tint = Color(0xFF4ECDC4))
        Spacer(Modifier.height(16.dp))
        // This uses the same colour value as the icon tint, so changing one without the other
        // splits the accent colour.
        Text("✅ 提交成功！", fontSize = 20.sp, fontWeight = FontWeight.Bold, color = Color(0xFF4ECDC4))
        Spacer(Modifier.height(8.dp))
        Text("凭证已提交，等待发布方审核", fontSize = 14.sp, color = Color.Gray, textAlign = TextAlign.Center)
        Spacer(Modifier.height(20.dp))
        // Setting the flag to false is the button's only effect, and any composable reading that
        // state recomposes.
        Button(
            onClick = {
                submitSuccess.value = false
            },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = Color.White, contentColor = Color.Black)
        ) {
            Text("返回列表", fontSize = 15.sp, color = Color.Black)
        }
    }
}
