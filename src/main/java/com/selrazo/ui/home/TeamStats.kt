/*
 * Holds one snapshot of team counts, earnings and member lists. Every field has a default, so
 * TeamStats() is an empty starting value.
 */
package com.selrazo.ui.home

import com.selrazo.TeamMemberItem

data class TeamStats(
    val teamLevel: Int = 1,
    val directCount: Int = 0,
    val indirectCount: Int = 0,
    val todayEarning: Double = 0.0,
    val monthEarning: Double = 0.0,
    val totalEarning: Double = 0.0,
    val taskCompletedCount: Int = 0,
    val directMembers: List<TeamMemberItem> = emptyList(),
    val indirectMembers: List<TeamMemberItem> = emptyList()
)
