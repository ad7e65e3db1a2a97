/*
 * Draws one accepted task by list index as a TaskCardItem. The card is flagged as completing when
 * the task's id equals completingTaskId, and clicking it selects that task.
 */
package com.selrazo.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.selrazo.TaskInfo

internal class AcceptedTaskItemContent(
    private val items: List<TaskInfo>,
    private val selectedTask: MutableState<TaskInfo?>,
    private val completingTaskId: MutableState<Long?>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        val task = items[index]
        val isCompleting = getCompletingTaskId(completingTaskId) == task.id
        // The click callback is keyed on the state and the task, so a new callback is built only
        // when either changes.
        val selectTask = remember(selectedTask, task) {
            AcceptedTaskSelectAction(task, selectedTask)
        }
        TaskCardItem(
            task = task,
            isCompleting = isCompleting,
            onClick = selectTask
        )
    }
}
