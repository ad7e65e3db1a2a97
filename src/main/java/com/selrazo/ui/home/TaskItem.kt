/*
 * Immutable value type whose equality and copy come from its five fields.
 */
package com.selrazo.ui.home

data class TaskItem(
    val id: Int,
    val title: String,
    val reward: Double,
    val status: String,
    val time: String
)
