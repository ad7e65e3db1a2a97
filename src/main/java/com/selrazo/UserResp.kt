/*
 * Decodable response: code must be present, while msg and data fall back to null when absent.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class UserResp(
    val code: Int,
    val msg: String? = null,
    val data: UserData? = null
)
