package com.selrazo

import kotlinx.serialization.Serializable

/** 我的提交列表响应 */
@Serializable
data class MySubmissionsResp(
    val code: Int,
    val msg: String? = null,
    val data: MySubmissionsData? = null
)
