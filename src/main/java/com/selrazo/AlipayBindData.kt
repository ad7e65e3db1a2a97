/*
 * Serializable binding status; missing fields decode as unbound with an empty account.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class AlipayBindData(
    val bound: Boolean = false,
    val account: String = "",
)
