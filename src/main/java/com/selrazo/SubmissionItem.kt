/*
 * Holds one serializable submission record; every field has a default, so decoding still succeeds
 * when keys are absent, and the review fields are null then.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class SubmissionItem(
    val id: Long = 0,
    val userPhone: String = "",
    val credential: String = "",
    val status: String = "",
    val submittedAt: String = "",
    val reviewedAt: String? = null,
    val rejectReason: String? = null,
)
