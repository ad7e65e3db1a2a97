/*
 * Serializable auth status; every field has a default, so missing keys decode to false, null or
 * zero.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class AuthStatusData(
    val realNameVerified: Boolean = false,
    val realName: String? = null,
    val alipayBound: Boolean = false,
    val alipayAccount: String? = null,
    val withdrawRemaining: Int = 0,
    val merchantBalance: Double = 0.0
)
