/*
 * Holds the same announcement fields with no serialization or defaults, so every value must be
 * passed.
 */
package com.selrazo

data class AnnouncementInfo(
    val show: Boolean,
    val title: String,
    val content: String,
    val imageUrl: String,
    val version: String
)
