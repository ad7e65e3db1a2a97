/*
 * No-argument callback that sets the held MutableState of Screen to Home.
 */
package com.selrazo

import androidx.compose.runtime.MutableState

internal class NavigateToHome53(
    private val screen: MutableState<Screen>
) : () -> Unit {
    override fun invoke() {
        screen.value = Screen.Home
    }
}
