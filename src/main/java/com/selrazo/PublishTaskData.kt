package com.selrazo

import kotlinx.serialization.Serializable

/** 发布任务返回数据 */
@Serializable
data class PublishTaskData(
    val taskId: Long = 0L,
    val title: String = "",
    val escrowAmount: Double = 0.0,
    val newBalance: Double = 0.0
)
