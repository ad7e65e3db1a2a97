/*
 * Emits one Tab per title. Each tab is identified by its position in tabs, and that position is
 * stored in the shared selectedTab state.
 */
package com.selrazo.ui.home

import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
internal fun DoTaskScreenTabsContent(
    tabs: List<String>,
    selectedTab: MutableIntState
) {
    // Selection matches by index, so duplicate titles stay distinct, and a selectedTab value
    // outside the list's range selects no tab.
    tabs.forEachIndexed { index, title ->
        Tab(
            selected = selectedTab.intValue == index,
            onClick = {
                selectedTab.intValue = index
            },
            text = { Text(title, fontSize = 14.sp, fontWeight = if (selectedTab.intValue == index) FontWeight.Bold else FontWeight.Normal) }
        )
    }
}
