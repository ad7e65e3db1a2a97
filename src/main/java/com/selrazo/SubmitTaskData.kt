/*
 * Serializable submit result with a success flag and timestamp, each falling back to its default
 * when absent.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class SubmitTaskData(
    val ok: Boolean = false,
    val submittedAt: String = "",
)
