/*
 * Serializable withdrawal result; keys missing from input decode to false, zero or an empty
 * string.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class WithdrawApplyData(
    val success: Boolean = false,
    val amount: Int = 0,
    val orderId: String = "",
    val newBalance: Double = 0.0
)
