/*
 * Response wrapper where code must be present; missing msg or data decode as null.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class AlipayBindResp(
    val code: Int,
    val msg: String? = null,
    val data: AlipayBindData? = null,
)
