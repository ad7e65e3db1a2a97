/*
 * Response envelope in which only code is required when decoding, while msg and data fall back to
 * null if absent.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class TeamEarningsResp(
    val code: Int,
    val msg: String? = null,
    val data: TeamEarningsData? = null
)
