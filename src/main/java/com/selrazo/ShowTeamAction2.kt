/*
 * Opens the Team screen by passing the shared screen state to setScreen.
 */
package com.selrazo

import androidx.compose.runtime.MutableState

internal class ShowTeamAction2(
    private val screenState: MutableState<Screen>,
) : () -> Unit {
    override fun invoke() {
        setScreen(screenState,Screen.Team)
    }
}
