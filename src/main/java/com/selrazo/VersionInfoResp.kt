/*
 * Serializable version data; every field has a default, so keys missing from input decode without
 * error.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class VersionInfoResp(
    val latestVersion: String = "",
    val versionCode: Int = 0,
    val downloadUrl: String = "",
    val forceUpdate: Boolean = false
)
