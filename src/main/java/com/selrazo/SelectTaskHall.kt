/*
 * Callback that switches the shared bottom-tab state to TASK_HALL whenever it is called.
 */
package com.selrazo

import androidx.compose.runtime.MutableState
import com.selrazo.ui.BottomTab

private class SelectTaskHall(
    private val currentTab: MutableState<BottomTab>
) : () -> Unit {
    override fun invoke() {
        currentTab.value = BottomTab.TASK_HALL
    }
}
