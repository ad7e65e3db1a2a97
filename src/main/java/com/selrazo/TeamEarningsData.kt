/*
 * Wraps the list of team earning records; decoding gives an empty list when the records field is
 * absent.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class TeamEarningsData(
    val records: List<TeamEarningItem> = emptyList()
)
