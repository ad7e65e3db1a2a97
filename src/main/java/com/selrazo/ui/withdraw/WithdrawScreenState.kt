/*
 * Holds one immutable snapshot of the withdraw screen: the balance and daily withdraw figures, the
 * chosen amount, the loading and applying flags, and the outcome of a withdrawal.
 */
package com.selrazo.ui.withdraw

data class WithdrawScreenState(
    val balance: Double = 0.0,
    val withdrawRemaining: Int = 1,
    val withdrawAmountToday: Double = 0.0,
    val selectedAmount: Int? = null,
    val isLoading: Boolean = false,
    val isApplying: Boolean = false,
    val error: String? = null,
    val success: Boolean = false,
    val orderId: String? = null,
    val newBalance: Double? = null,
    val loaded: Boolean = false,
    val withdrawOptions: List<Int> = emptyList()
)
