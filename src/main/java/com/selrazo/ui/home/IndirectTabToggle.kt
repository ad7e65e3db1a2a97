/*
 * Click handler that turns the "indirect" tab on, or off if it is already selected, as a pair to
 * the direct toggle.
 */
package com.selrazo.ui.home

import androidx.compose.runtime.MutableState

internal class IndirectTabToggle(
    private val selectedTab: MutableState<String?>,
    private val showMemberList: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        selectedTab.value = if (selectedTab.value == "indirect") null else "indirect"
        // When the tab is cleared to null, this hides the member list; otherwise it shows it.
        showMemberList.value = selectedTab.value != null
    }
}
