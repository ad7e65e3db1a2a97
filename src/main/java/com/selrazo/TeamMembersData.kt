/*
 * Serializable holder of team members; a missing list decodes as empty.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class TeamMembersData(
    val members: List<TeamMemberItem> = emptyList()
)
