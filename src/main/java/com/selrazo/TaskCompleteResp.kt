/*
 * Serializable response with a required code; msg and data may be absent from the payload.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class TaskCompleteResp(val code: Int, val msg: String? = null, val data: TaskCompleteData? = null)
