/*
 * Pairs a task's reward with the new balance.
 */
package com.selrazo

data class TaskCompleteResult(val reward: Double, val newBalance: Double)
