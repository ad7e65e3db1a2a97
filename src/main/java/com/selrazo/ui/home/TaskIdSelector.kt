package com.selrazo.ui.home

import com.selrazo.TaskInfo

/**
 * Returns a task's id; a single stateless object serves every call.
 */
internal object TaskIdSelector : (TaskInfo) -> Any? {
    override fun invoke(v: TaskInfo): Any? = v.id
}
