package com.selrazo.ui.member

/**
 * 会员升级状态
 */
data class MemberUpgradeState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val success: Boolean = false,
    val newBalance: Double? = null,
    val newMemberType: String? = null,
    val validUntil: String? = null,
    val pointsSpent: Double? = null
)
