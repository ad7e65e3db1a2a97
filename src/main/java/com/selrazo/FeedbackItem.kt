package com.selrazo

import kotlinx.serialization.Serializable

/**
 * 反馈消息事项。
 */
@Serializable
data class FeedbackItem(
    val id: Long = 0L,
    val phone: String = "",
    val content: String = "",
    val createdAt: String = ""
)
