/*
 * Serializable response with a required code, optional message and stats.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class TaskStatsResp(
    val code: Int,
    val msg: String? = null,
    val data: TaskStatsData? = null
)
