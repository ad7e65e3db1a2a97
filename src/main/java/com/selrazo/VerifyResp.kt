/*
 * Decodable response: code must be present, while msg and the VerifyData payload default to null.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class VerifyResp(
    val code: Int,
    val msg: String? = null,
    val data: VerifyData? = null
)
