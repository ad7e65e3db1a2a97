/*
 * Serializable record of one published task, holding its title, reward, total and accepted counts,
 * status and creation time.
 */
package com.selrazo

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding still succeeds when a key is missing.
 */
@Serializable
data class PublishedTaskItem(
    val id: Long = 0,
    val title: String = "",
    val reward: Double = 0.0,
    val total: Int = 0,
    val accepted: Int = 0,
    val status: String = "",
    val createdAt: String = ""
)
