/*
 * Returns to the Home screen and then selects the MY bottom tab, passing both shared states to
 * setScreen and setCurrentTab.
 */
package com.selrazo

import androidx.compose.runtime.MutableState
import com.selrazo.ui.BottomTab

internal class ReturnHomeMyTabAction(
    private val screenState: MutableState<Screen>,
    private val currentTabState: MutableState<BottomTab>,
) : () -> Unit {
    override fun invoke() {
        setScreen(screenState,Screen.Home)
        setCurrentTab(currentTabState,BottomTab.MY)
    }
}
