package com.selrazo

import kotlinx.serialization.Serializable

/**
 * 队伍成员列表接口响应类。
 */
@Serializable
data class TeamMembersResp(
    val code: Int,
    val msg: String? = null,
    val data: TeamMembersData? = null
)
