/*
 * Click handler that turns the "direct" tab on, or off if it is already selected.
 */
package com.selrazo.ui.home

import androidx.compose.runtime.MutableState

internal class DirectTabToggle(
    private val selectedTab: MutableState<String?>,
    private val showMemberList: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        selectedTab.value = if (selectedTab.value == "direct") null else "direct"
        // This is set after the tab update, so the member list shows exactly when a tab remains
        // selected.
        showMemberList.value = selectedTab.value != null
    }
}
