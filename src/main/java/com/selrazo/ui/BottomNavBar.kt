/*
 * Draws a stateless bottom navigation row of four equal-width tab buttons for the Compose UI. The
 * caller owns the selected BottomTab and passes it in as currentTab. Each button compares its own
 * tab with currentTab to choose its selected styling. A tap only reports the button's tab through
 * onTabChange, so the highlight moves only after the caller updates its state and recomposes this
 * bar.
 */
package com.selrazo.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun BottomNavBar(currentTab: BottomTab, onTabChange: (BottomTab) -> Unit) {
    val containerColor = Color.White
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(containerColor)
            .padding(start = 6.dp, top = 8.dp, end = 6.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Only the home tab swaps between a filled and an outlined icon. The other three keep the
        // same icon and show selection through colour alone.
        val homeIcon = if (currentTab == BottomTab.HOME) Icons.Filled.Home else Icons.Outlined.Home
        // A weight of 1f on every button splits the row's width evenly, minus the 4.dp gaps
        // between them.
        BottomTabButton("首页", homeIcon, currentTab == BottomTab.HOME, { onTabChange(BottomTab.HOME) }, modifier = Modifier.weight(1f))
        BottomTabButton("任务大厅", Icons.Default.List, currentTab == BottomTab.TASK_HALL, { onTabChange(BottomTab.TASK_HALL) }, modifier = Modifier.weight(1f))
        // This tab reuses the task-hall List icon, so only the label tells these two tabs apart.
        BottomTabButton("发布任务", Icons.Default.List, currentTab == BottomTab.MY_PUBLISHED, { onTabChange(BottomTab.MY_PUBLISHED) }, modifier = Modifier.weight(1f))
        BottomTabButton("我的", Icons.Default.Person, currentTab == BottomTab.MY, { onTabChange(BottomTab.MY) }, modifier = Modifier.weight(1f))
    }
}

/**
 * Renders one tab as a flat, rounded Button with an icon stacked above its label, inverting the
 * colours when the tab is selected.
 */
@Composable
private fun BottomTabButton(
    text: String,
    icon: ImageVector,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Selected tabs get a black fill with white content, and unselected tabs get a light grey fill
    // with dark grey content.
    val bgColor = if (isSelected) Color.Black else Color(0xFFF0F0F0)
    val textColor = if (isSelected) Color.White else Color(0xFF555555)
    // Zero content padding lets the 18.dp icon and the 10.sp label fit within the fixed 48.dp
    // height.
    Button(
        onClick = onClick,
        modifier = modifier.height(48.dp),
        shape = RoundedCornerShape(10.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = bgColor
        ),
        elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp),
        contentPadding = PaddingValues(0.dp)
    ) {
        Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            // The label doubles as the icon's accessibility description.
            Icon(imageVector = icon, contentDescription = text, modifier = Modifier.size(18.dp), tint = textColor)
            Text(text = text, color = textColor, fontSize = 10.sp)
        }
    }
}
