/*
 * Serializable pair of task counts, each defaulting to zero when absent.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class TaskStatsData(
    val completedCount: Int = 0,
    val pendingAuditCount: Int = 0
)
