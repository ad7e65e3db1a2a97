package com.selrazo.ui.home

/**
 * Always yields null, so all items share one content type.
 */
internal val SubmittedTasksNoContentType: (Any?) -> Any? = { null }
