/*
 * Serializable payment sign and trade number; missing fields decode as empty strings.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class AlipayPayData(
    val paySign: String = "",
    val outTradeNo: String = "",
)
