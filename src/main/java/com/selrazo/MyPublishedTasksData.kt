/*
 * Serializable list of published tasks, empty when tasks is absent.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class MyPublishedTasksData(val tasks: List<PublishedTaskItem> = emptyList())
