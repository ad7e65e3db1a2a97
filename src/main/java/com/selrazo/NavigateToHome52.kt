/*
 * Callback that replaces the shared screen state's value with Home on each call.
 */
package com.selrazo

import androidx.compose.runtime.MutableState

internal class NavigateToHome52(
    private val screen: MutableState<Screen>
) : () -> Unit {
    override fun invoke() {
        screen.value = Screen.Home
    }
}
