/*
 * Reply to the auth status request; Backend treats code 0 as success.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
internal data class AuthStatusResp(
    val code: Int,
    val msg: String? = null,
    val data: AuthStatusData? = null
)
