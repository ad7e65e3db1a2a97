package com.selrazo

import kotlinx.serialization.Serializable

/**
 * 提款信息数据
 */
@Serializable
data class WithdrawInfoData(
    val balance: Double = 0.0,
    val realNameVerified: Boolean = false,
    val alipayBound: Boolean = false,
    val withdrawCountToday: Int = 0,
    val withdrawRemaining: Int = 1,
    val withdrawAmountToday: Double = 0.0,
    val merchantBalance: Double = 0.0,
    val withdrawOptions: List<Int> = listOf(100, 300, 500)
)
