/*
 * Serializable wrapper for a submission list that defaults to empty.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class TaskSubmissionsData(
    val submissions: List<SubmissionItem> = emptyList()
)
