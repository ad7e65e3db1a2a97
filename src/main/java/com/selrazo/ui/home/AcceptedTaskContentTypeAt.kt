/*
 * Turns a per-task content-type function into a lookup by index into a fixed task list.
 */
package com.selrazo.ui.home

import com.selrazo.TaskInfo

internal class AcceptedTaskContentTypeAt(
    private val contentType: Function1<TaskInfo, Any?>,
    private val items: List<TaskInfo>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
