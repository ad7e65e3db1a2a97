package com.selrazo

// 用户信息数据类
data class UserInfo(
    val phone: String,           // 手机号
    val balance: Double,         // 余额
    val disclaimerAgreed: Boolean = false,      // 是否同意了免责声明
    val privacyPolicyAgreed: Boolean = false,   // 是否同意了隐私政策
    val inviteCode: String = ""                 // 用户专属邀请码
)
