/*
 * Opens the Recharge screen by passing the shared screen state to setScreen.
 */
package com.selrazo

import androidx.compose.runtime.MutableState

internal class ShowRechargeAction(
    private val screenState: MutableState<Screen>,
) : () -> Unit {
    override fun invoke() {
        setScreen(screenState,Screen.Recharge)
    }
}
