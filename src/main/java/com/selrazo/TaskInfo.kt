/*
 * Plain record for a task's details, counts and statuses.
 */
package com.selrazo

/**
 * Leaving out credentialType gives "screenshot".
 */
data class TaskInfo(
    val id: Long, val title: String, val desc: String, val reward: Double,
    val total: Int, val accepted: Int, val status: String, val category: String,
    val link: String, val days: Int, val userStatus: String,
    val credentialType: String = "screenshot",
)
