/*
 * No-argument callback that sets the shared screen state to Home when invoked.
 */
package com.selrazo

import androidx.compose.runtime.MutableState

internal class NavigateToHome47(
    private val screen: MutableState<Screen>
) : () -> Unit {
    override fun invoke() {
        screen.value = Screen.Home
    }
}
