/*
 * Serializable task-completion result; every field has a default, so missing JSON keys decode as
 * false or zero.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class TaskCompleteData(
    val ok: Boolean = false,
    val reward: Double = 0.0,
    val newBalance: Double = 0.0
)
