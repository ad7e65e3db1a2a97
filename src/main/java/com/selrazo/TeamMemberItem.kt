package com.selrazo

import kotlinx.serialization.Serializable

// 团队成员
@Serializable
data class TeamMemberItem(
    val phone: String = "",
    val memberType: String = "none",
    val inviteCode: String = "",
    val joinedAt: String = ""
)
