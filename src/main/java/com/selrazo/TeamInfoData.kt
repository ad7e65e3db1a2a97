/*
 * Serializable team summary whose fields all have defaults, so decoding still succeeds when keys
 * are missing.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class TeamInfoData(
    val teamLevel: Int = 1,
    val inviteCode: String = "",
    val directCount: Int = 0,
    val indirectCount: Int = 0,
    val todayEarning: Double = 0.0,
    val monthEarning: Double = 0.0,
    val totalEarning: Double = 0.0,
)
