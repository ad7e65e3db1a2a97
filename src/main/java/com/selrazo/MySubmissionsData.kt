package com.selrazo

import kotlinx.serialization.Serializable

/** 「我的投稿」列表数据 */
@Serializable
data class MySubmissionsData(
    val submissions: List<MySubmissionItem> = emptyList()
)
