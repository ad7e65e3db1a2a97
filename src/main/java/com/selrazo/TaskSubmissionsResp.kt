/*
 * Serializable response envelope holding an integer code, plus a message and submissions data that
 * both default to null when absent.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class TaskSubmissionsResp(
    val code: Int,
    val msg: String? = null,
    val data: TaskSubmissionsData? = null
)
