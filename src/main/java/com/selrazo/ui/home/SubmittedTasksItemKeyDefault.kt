package com.selrazo.ui.home

/**
 * Always yields null, so no item gets a key of its own.
 */
private val SubmittedTasksItemKeyDefault: (Any?) -> Any? = { null }
