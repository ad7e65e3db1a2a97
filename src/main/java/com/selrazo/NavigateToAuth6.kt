/*
 * Callback that sets the shared screen state to Auth when invoked.
 */
package com.selrazo

import androidx.compose.runtime.MutableState

internal class NavigateToAuth6(
    private val screen: MutableState<Screen>
) : () -> Unit {
    override fun invoke() {
        screen.value = Screen.Auth
    }
}
