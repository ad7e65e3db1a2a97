/*
 * Response wrapper with a required status code and optional msg and team data.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class TeamInfoResp(
    val code: Int,
    val msg: String? = null,
    val data: TeamInfoData? = null,
)
