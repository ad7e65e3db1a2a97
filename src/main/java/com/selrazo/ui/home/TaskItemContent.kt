/*
 * Supplies the per-item composable for a lazy task list, reading the shared selection and
 * completing states.
 */
package com.selrazo.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.selrazo.TaskInfo

/**
 * 列表项内容：渲染第 index 个任务卡片，点击时把该任务设为选中任务。
 */
class TaskItemContent(
    private val items: List<TaskInfo>,
    private val selectedTask: MutableState<TaskInfo?>,
    private val completingTaskId: MutableState<Long?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val task = items[index]
        // Only the card whose id equals completingTaskId is flagged; a null value flags none.
        val isCompleting = completingTaskId.value == task.id
        // Remembered per selectedTask and task, so the click lambda is rebuilt only when either
        // changes.
        val onRequestComplete = remember(selectedTask, task) { { selectedTask.value = task } }
        TaskCardItem(
            task = task,
            isCompleting = isCompleting,
            onRequestComplete = onRequestComplete,
        )
    }
}
