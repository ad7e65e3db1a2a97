/*
 * Tab-click handler: each call overwrites the shared tab state with the tab it is given.
 */
package com.selrazo

import androidx.compose.runtime.MutableState
import com.selrazo.ui.BottomTab

internal class BottomTabSelected(
    private val currentTab: MutableState<BottomTab>
) : (BottomTab) -> Unit {
    override fun invoke(it: BottomTab) {
        currentTab.value = it
    }
}
