/*
 * Invoking this callback writes Home into the shared screen state it holds.
 */
package com.selrazo

import androidx.compose.runtime.MutableState

internal class NavigateToHome49(
    private val screen: MutableState<Screen>
) : () -> Unit {
    override fun invoke() {
        screen.value = Screen.Home
    }
}
