/*
 * Click callback bound to one task; invoking it stores that task in selectedTask.
 */
package com.selrazo.ui.home

import androidx.compose.runtime.MutableState
import com.selrazo.TaskInfo

internal class AcceptedTaskSelectAction(
    private val task: TaskInfo,
    private val selectedTask: MutableState<TaskInfo?>
) : Function0<Unit> {
    override fun invoke() {
        setSelectedTask(selectedTask, task)
    }
}
