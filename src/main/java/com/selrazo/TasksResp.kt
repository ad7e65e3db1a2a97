package com.selrazo

import kotlinx.serialization.Serializable

/** 任务响应 */
@Serializable
data class TasksResp(
    val code: Int,
    val msg: String? = null,
    val data: TasksData? = null
)
