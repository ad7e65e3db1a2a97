/*
 * Selects the MY_PUBLISHED bottom tab through setCurrentTab on the shared tab state, leaving the
 * screen state untouched.
 */
package com.selrazo

import androidx.compose.runtime.MutableState
import com.selrazo.ui.BottomTab

internal class SelectMyPublishedTabAction(
    private val currentTabState: MutableState<BottomTab>,
) : () -> Unit {
    override fun invoke() {
        setCurrentTab(currentTabState,BottomTab.MY_PUBLISHED)
    }
}
