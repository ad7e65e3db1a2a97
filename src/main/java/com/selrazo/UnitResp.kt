/*
 * Response with only a status code and optional message, no data.
 */
package com.selrazo

import kotlinx.serialization.Serializable

/**
 * Decoding still succeeds when the msg field is absent, since it defaults to null.
 */
@Serializable
data class UnitResp(val code: Int, val msg: String? = null)
