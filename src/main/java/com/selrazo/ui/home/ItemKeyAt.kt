package com.selrazo.ui.home

import com.selrazo.TaskInfo

class ItemKeyAt(
    private val key: (TaskInfo) -> Any?,
    private val items: List<TaskInfo>,
) : (Int) -> Any? {
    /**
     * Maps a list index to the key of that index's task.
     */
    override fun invoke(i: Int): Any? = key(items[i])
}
