/*
 * Serializable acceptance result; missing fields decode as not accepted with no task.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class TaskAcceptData(
    val accepted: Boolean = false,
    val task: TaskItemData? = null
)
