/*
 * Serializable response where code is required, while msg and data default to null.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class AlipayPayResp(
  val code: Int,
  val msg: String? = null,
  val data: AlipayPayData? = null
)
