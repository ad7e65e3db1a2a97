/*
 * Key function that returns each task's id as its item key.
 */
package com.selrazo.ui.home

import com.selrazo.TaskInfo

internal object AcceptedTaskIdKey : Function1<TaskInfo, Any> {
    override fun invoke(task: TaskInfo): Any = task.id
}
