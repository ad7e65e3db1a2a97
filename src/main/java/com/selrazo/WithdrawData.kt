/*
 * Serializable holder of a remaining balance, which falls back to 0.0 when the input omits it.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class WithdrawData(
    val remainingBalance: Double = 0.0
)
