package com.selrazo

import kotlinx.serialization.Serializable

/** 「我的投稿」列表单项 */
@Serializable
data class MySubmissionItem(
    val id: Long = 0L,
    val taskId: Long = 0L,
    /** 任务标题 */
    val taskTitle: String = "",
    val status: String = "",
    val submittedAt: String = "",
    val reviewedAt: String? = null,
    val rejectReason: String? = null
)
