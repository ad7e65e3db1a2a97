package com.selrazo.ui.home

/**
 * Always yields null, so no item gets a key of its own.
 */
internal val SubmittedTasksItemKeyDefault: (Any?) -> Any? = { null }
