/*
 * Serializable response envelope: code is required, while msg and data become null when missing.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class MemberUpgradeResp(
    val code: Int,
    val msg: String? = null,
    val data: MemberUpgradeData? = null
)
