/*
 * Serializable upgrade payload whose defaults let decoding succeed when either field is absent.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class MemberUpgradeData(
    val memberType: String = "",
    val balance: Double = 0.0
)
