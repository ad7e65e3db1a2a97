package com.selrazo

import kotlinx.serialization.Serializable

/**
 * Only code is required; msg and data decode as null when absent from JSON.
 */
@Serializable
data class WithdrawResp(
    val code: Int,
    val msg: String? = null,
    val data: WithdrawData? = null
)
