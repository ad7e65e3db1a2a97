/*
 * Serializable response with a required integer code, plus a message and start data that are null
 * when absent.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class RealAuthStartResp(
    val code: Int,
    val msg: String? = null,
    val data: RealAuthStartData? = null
)
