package com.selrazo

import kotlinx.serialization.Serializable

/**
 * Only code is required; msg and data decode as null when absent from JSON.
 */
@Serializable
data class SubmissionListResp(
    val code: Int,
    val msg: String? = null,
    val data: List<SubmissionItem>? = null
)
