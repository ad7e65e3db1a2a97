/*
 * Serializable wrapper for a task list, which decodes to an empty list when the tasks key is
 * missing.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class TasksData(val tasks: List<TaskItemData> = emptyList())
