/*
 * Maps a submission to its id, which is usable as a stable list item key.
 */
package com.selrazo.ui.home

import com.selrazo.MySubmissionItem

internal val SubmissionIdKey: (MySubmissionItem) -> Any = { it.id }
