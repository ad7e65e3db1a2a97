/*
 * Turns a per-task key function into a key lookup by list index.
 */
package com.selrazo.ui.home

import com.selrazo.TaskInfo

internal class AcceptedTaskKeyAt(
    private val key: Function1<TaskInfo, Any>,
    private val items: List<TaskInfo>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
