/*
 * Serializable audit outcome in which every field has a default, so absent keys still decode.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class AuditTaskData(
    val approved: Boolean = false,
    val rejected: Boolean = false,
    val reward: Double = 0.0,
    val reason: String? = null
)
