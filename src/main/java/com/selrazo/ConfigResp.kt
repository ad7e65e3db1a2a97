package com.selrazo

import kotlinx.serialization.Serializable

/**
 * 配置响应体。
 */
@Serializable
data class ConfigResp(
    val code: Int,
    val msg: String? = null,
    val data: ConfigData? = null
)
