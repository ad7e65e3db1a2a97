/*
 * Selects the MY bottom tab through setCurrentTab on the shared tab state, leaving the screen
 * unchanged.
 */
package com.selrazo

import androidx.compose.runtime.MutableState
import com.selrazo.ui.BottomTab

internal class SelectMyTabAction(
    private val currentTabState: MutableState<BottomTab>,
) : () -> Unit {
    override fun invoke() {
        setCurrentTab(currentTabState,BottomTab.MY)
    }
}
