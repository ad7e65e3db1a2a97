/*
 * Serializable announcement record in which every field has a default value.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class AnnouncementData(
    val show: Boolean = false,
    val title: String = "",
    val content: String = "",
    val imageUrl: String = "",
    val version: String = ""
)
