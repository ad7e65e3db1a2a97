/*
 * Draws the bottom navigation bar from the current tab state and gives it a callback that writes
 * the picked tab back into that state.
 */
package com.selrazo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.selrazo.ui.BottomNavBar
import com.selrazo.ui.BottomTab

/** 底部导航栏插槽 */
@Composable
private fun BottomBarSlot(
    currentTab: MutableState<BottomTab>
) {
    // Keyed on currentTab, so the same callback is kept until a different state object is passed.
    BottomNavBar(
        currentTab.value,
        remember(currentTab) { BottomTabSelected(currentTab) }
    )
}

@Composable
internal fun mainBottomBar(currentTab: MutableState<BottomTab>) = BottomBarSlot(currentTab)
