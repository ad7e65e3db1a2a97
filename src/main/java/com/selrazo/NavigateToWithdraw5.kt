/*
 * No-argument callback that sets the shared screen state to Withdraw when invoked.
 */
package com.selrazo

import androidx.compose.runtime.MutableState

internal class NavigateToWithdraw5(
    private val screen: MutableState<Screen>
) : () -> Unit {
    override fun invoke() {
        screen.value = Screen.Withdraw
    }
}
