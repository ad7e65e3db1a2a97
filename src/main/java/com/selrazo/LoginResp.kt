/*
 * Response wrapper: code has no default, so decoding needs it, while an absent msg or data becomes
 * null.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class LoginResp(
    val code: Int,
    val msg: String? = null,
    val data: LoginData? = null,
)
