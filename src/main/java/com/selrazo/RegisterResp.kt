/*
 * Response envelope holding a numeric code, an optional message and a nullable RegisterData
 * payload.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class RegisterResp(val code: Int, val msg: String? = null, val data: RegisterData? = null)
