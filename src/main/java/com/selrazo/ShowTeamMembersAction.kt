/*
 * Stores the chosen member type and then opens the TeamMembers screen, so that screen already has
 * the new type when it is shown.
 */
package com.selrazo

import androidx.compose.runtime.MutableState

internal class ShowTeamMembersAction(
    private val teamMemberTypeState: MutableState<String>,
    private val screenState: MutableState<Screen>,
) : (String) -> Unit {
    override fun invoke(type: String) {
        setTeamMemberType(teamMemberTypeState,type)
        setScreen(screenState,Screen.TeamMembers)
    }
}
