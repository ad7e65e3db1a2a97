/*
 * Serializable pair of auth URL and state, each empty when missing from input.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class RealAuthStartData(
    val authUrl: String = "",
    val state: String = ""
)
