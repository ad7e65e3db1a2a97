/*
 * Serializable response envelope: code is required, while msg and data decode as null when absent.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class TaskAcceptResp(
    val code: Int,
    val msg: String? = null,
    val data: TaskAcceptData? = null
)
