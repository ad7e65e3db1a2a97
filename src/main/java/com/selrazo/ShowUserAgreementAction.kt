/*
 * Opens the UserAgreement screen by passing the shared screen state to setScreen.
 */
package com.selrazo

import androidx.compose.runtime.MutableState

internal class ShowUserAgreementAction(
    private val screenState: MutableState<Screen>,
) : () -> Unit {
    override fun invoke() {
        setScreen(screenState,Screen.UserAgreement)
    }
}
