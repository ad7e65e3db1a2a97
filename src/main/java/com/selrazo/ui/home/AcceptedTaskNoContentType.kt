/*
 * Content-type function that gives every task the same null type.
 */
package com.selrazo.ui.home

import com.selrazo.TaskInfo

internal object AcceptedTaskNoContentType : Function1<TaskInfo, Nothing?> {
    override fun invoke(task: TaskInfo): Nothing? = null
}
