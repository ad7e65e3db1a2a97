package com.selrazo

data class TeamInfo(
    val teamLevel: Int,             // 团队等级
    val inviteCode: String,         // 邀请码
    val directCount: Int,           // 直推人数
    val indirectCount: Int,         // 间接人数
    val todayEarning: Double,       // 今日收益
    val monthEarning: Double,       // 月收益
    val totalEarning: Double        // 总收益
)
