package com.selrazo

import kotlinx.serialization.Serializable

/** 团队收益项 */
@Serializable
data class TeamEarningItem(
    val type: String = "",
    val amount: Double = 0.0,
    val source: String = "",
    val time: String = ""
)
