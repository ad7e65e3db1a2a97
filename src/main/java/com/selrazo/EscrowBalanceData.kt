/*
 * Serializable escrow balance payload; balance defaults to 0.0 when absent.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class EscrowBalanceData(val balance: Double = 0.0)
