/*
 * Serializable response wrapper holding a numeric code, with optional message and announcement
 * data defaulting to null.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class AnnouncementResp(
    val code: Int,
    val msg: String? = null,
    val data: AnnouncementData? = null
)
