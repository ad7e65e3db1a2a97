/*
 * Callback that switches the shared screen state to RealAuth when invoked.
 */
package com.selrazo

import androidx.compose.runtime.MutableState

internal class NavigateToRealAuth51(
    private val screen: MutableState<Screen>
) : () -> Unit {
    override fun invoke() {
        screen.value = Screen.RealAuth
    }
}
