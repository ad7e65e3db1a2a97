package com.selrazo.ui.recharge

/** Alipay account bind page: real-name status, the form and the bound (masked) account. */
data class AlipayBindState(
    val isRealNameVerified: Boolean = false,
    val realName: String = "",
    val account: String = "",
    val nameInput: String = "",
    val isBound: Boolean = false,
    val boundAccount: String? = null,
    val isLoading: Boolean = false,
    val success: Boolean = false,
    val error: String? = null
)
