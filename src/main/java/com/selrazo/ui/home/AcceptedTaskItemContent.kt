package com.selrazo.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.selrazo.TaskInfo

internal class AcceptedTaskItemContent(
    private val items: List<TaskInfo>,
    private val selectedTaskDelegate: MutableState<TaskInfo?>,
    private val completingTaskIdDelegate: MutableState<Long?>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        val task = items[index]
        // Only the row whose id equals the completing id is flagged; null matches no row.
        val isCompleting = getCompletingTaskId(completingTaskIdDelegate) == task.id
        // Keyed on the state and the task, so the click action is rebuilt only when either
        // changes.
        val selectTask = remember(selectedTaskDelegate, task) {
            AcceptedTaskSelectAction(task, selectedTaskDelegate)
        }
        TaskCardItem(
            task = task,
            isCompleting = isCompleting,
            onClick = selectTask
        )
    }
}
