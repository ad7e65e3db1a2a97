package com.selrazo.ui.recharge

/** 充值状态 */
data class RechargeState(
    val alipayAmount: String = "", // 支付宝输入金额
    val isLoading: Boolean = false,
    val alipayError: String? = null,
    val isPaid: Boolean = false,
    val isTimeout: Boolean = false,   // 等待确认
    val balance: Double = 0.0,
    val balanceDisplay: Double? = null
)
