package com.selrazo.ui.home

/** 发布任务 ViewModel state */
data class PublishTaskState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val success: Boolean = false,
    val escrowAmount: Double = 0.0,
    val newBalance: Double = 0.0,
    val taskTitle: String = ""
)
