package com.selrazo.ui.recharge

/** 充值状态 */
data class RechargeState(
    val alipayAmount: String = "", // 支付宝输入金额
    val alipayLoading: Boolean = false,
    val alipayError: String? = null,
    val alipaySuccess: Boolean = false,
    val alipayPending: Boolean = false,   // 等待确认
    val currentBalance: Double = 0.0,
    val newBalance: Double? = null
)
