/*
 * Invoking this callback writes Withdraw into the shared screen state it holds.
 */
package com.selrazo

import androidx.compose.runtime.MutableState

internal class NavigateToWithdraw50(
    private val screen: MutableState<Screen>
) : () -> Unit {
    override fun invoke() {
        screen.value = Screen.Withdraw
    }
}
