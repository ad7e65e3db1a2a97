/*
 * Holds one task record with reward, capacity, status and link fields, each given a default value.
 */
package com.selrazo

import kotlinx.serialization.Serializable

/**
 * Generates a kotlinx serializer at compile time; since every property has a default, any absent
 * key decodes to that default.
 */
@Serializable
data class TaskItemData(
    val id: Long = 0L,
    val title: String = "",
    val desc: String = "",
    val reward: Double = 0.0,
    val total: Int = 0,
    val accepted: Int = 0,
    val status: String = "active",
    val category: String = "",
    val link: String = "",
    val days: Int = 0,
    val userStatus: String = "available"
)
