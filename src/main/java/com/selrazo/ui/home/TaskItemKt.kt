/*
 * Builds 20 mock tasks lazily on first use; generateMockTasks returns them in a shuffled order.
 */
package com.selrazo.ui.home

import kotlin.random.Random

/** 20 mock tasks */
private val allTasks: List<TaskItem> by lazy {
    val statuses = listOf("待接单", "进行中", "已完成", "已结算")
    (0 until 20).map { i ->
        TaskItem(
            id = i + 1,
            title = "悬赏任务第${i + 1}期",
            reward = listOf(5.0, 8.0, 10.0, 15.0, 20.0)[i % 5],
            status = statuses[i % 4],
            time = "${(i * 3 + 1) % 24}小时前"
        )
    }
}

/**
 * Each call seeds a fresh Random with 42, so every call returns the same order.
 */
fun generateMockTasks(): List<TaskItem> = allTasks.shuffled(Random(42))
