package com.selrazo.ui.home

import com.selrazo.TaskInfo

class ItemContentTypeAt(
    private val contentType: (TaskInfo) -> Any?,
    private val items: List<TaskInfo>,
) : (Int) -> Any? {
    /**
     * Maps an index to its task's content type; an out-of-range index throws.
     */
    override fun invoke(i: Int): Any? = contentType(items[i])
}
