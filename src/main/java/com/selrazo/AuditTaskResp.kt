/*
 * Serializable envelope pairing an integer code with optional message and audit data.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class AuditTaskResp(
    val code: Int,
    val msg: String? = null,
    val data: AuditTaskData? = null
)
