package com.selrazo

/** 自更新：版本信息 */
data class UpdateInfo(
    val latestVersion: String,
    val versionCode: Int,
    val downloadUrl: String,
    val forceUpdate: Boolean
)
