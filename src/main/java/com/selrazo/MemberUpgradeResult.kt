/*
 * Non-serializable pair mirroring MemberUpgradeData's fields, but with no defaults.
 */
package com.selrazo

data class MemberUpgradeResult(
    val memberType: String,
    val balance: Double
)
