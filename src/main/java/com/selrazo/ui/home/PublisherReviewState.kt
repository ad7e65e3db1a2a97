/*
 * Holds one immutable snapshot of a publisher's review screen: the published tasks, the selected
 * task's submissions, loading and dialog flags, and the outcome of publishing a task.
 */
package com.selrazo.ui.home

import com.selrazo.PublishedTaskItem
import com.selrazo.SubmissionItem

/**
 * Every field has a default, so PublisherReviewState() is an empty, idle screen; since all fields
 * are vals, any change needs a new instance, for example through the data class's copy().
 */
data class PublisherReviewState(
    val taskList: List<PublishedTaskItem> = emptyList(),
    val selectedTask: PublishedTaskItem? = null,
    val submissions: List<SubmissionItem> = emptyList(),
    val isLoading: Boolean = false,
    val isSubmissionsLoading: Boolean = false,
    val actionLoadingId: Long? = null,
    val snackMsg: String? = null,
    val showRejectDialog: Boolean = false,
    val rejectDialogId: Long? = null,
    val publishLoading: Boolean = false,
    val publishError: String? = null,
    val showPublishSuccess: Boolean = false,
    val publishEscrowAmount: Double = 0.0,
    val publishNewBalance: Double = 0.0,
    val publishTaskTitle: String = ""
)
