/*
 * No-argument callback that switches the shared Compose screen state to AlipayAccountBind.
 */
package com.selrazo

import androidx.compose.runtime.MutableState

internal class NavigateToAlipayAccountBind48(
    private val screen: MutableState<Screen>
) : () -> Unit {
    override fun invoke() {
        screen.value = Screen.AlipayAccountBind
    }
}
