/*
 * Keeps the publisher's review screen in one StateFlow, and every change copies the current value
 * with some fields replaced. Loading the publisher's tasks, loading the submissions of a selected
 * task, approving or rejecting a submission, and publishing a new task each run as a coroutine in
 * viewModelScope that calls Backend. A successful approval reloads both the selected task's
 * submissions and the task list. A successful rejection reloads only the submissions. A snack
 * message stays in the state until dismissSnack clears it or a later result replaces it.
 */
package com.selrazo.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrazo.Backend
import com.selrazo.PublishedTaskItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class PublisherReviewViewModel : ViewModel() {
    private val _state = MutableStateFlow(PublisherReviewState())
    val state: StateFlow<PublisherReviewState> = _state

    fun loadMyTasks() {
        viewModelScope.launch {
            _state.value = _state.value.copy(isLoading = true)
            val result = Backend.getMyPublishedTasks()
            // On success, a null value still gives an empty list, so the old list is not kept.
            _state.value = if (result.isSuccess) {
                _state.value.copy(isLoading = false, taskList = result.getOrNull() ?: emptyList())
            } else {
                _state.value.copy(isLoading = false, snackMsg = "加载失败: ${result.exceptionOrNull()?.message}")
            }
        }
    }

    fun selectTask(task: PublishedTaskItem) {
        // The old submissions are cleared at once, so they are not shown under the newly selected
        // task while its own load runs.
        _state.value = _state.value.copy(selectedTask = task, submissions = emptyList())
        loadSubmissions(task.id)
    }

    fun clearSelectedTask() {
        _state.value = _state.value.copy(selectedTask = null, submissions = emptyList())
    }

    private fun loadSubmissions(taskId: Long) {
        viewModelScope.launch {
            _state.value = _state.value.copy(isSubmissionsLoading = true)
            val result = Backend.getTaskSubmissions(taskId)
            // A reply for a task that is no longer selected is dropped
            if (_state.value.selectedTask?.id != taskId) return@launch
            _state.value = if (result.isSuccess) {
                _state.value.copy(isSubmissionsLoading = false, submissions = result.getOrNull() ?: emptyList())
            } else {
                _state.value.copy(isSubmissionsLoading = false, snackMsg = "加载提交失败")
            }
        }
    }

    fun approve(submissionId: Long) {
        viewModelScope.launch {
            // Only one busy submission id is held, so the UI can mark a single row while its audit
            // call runs.
            _state.value = _state.value.copy(actionLoadingId = submissionId)
            val result = Backend.auditTask(submissionId, "approve", null)
            if (result.isSuccess) {
                _state.value = _state.value.copy(actionLoadingId = null, snackMsg = "已通过，💎 已打款")
                // The selected task is read after the call returns, so the reload follows
                // whichever task is selected at that moment.
                val task = _state.value.selectedTask
                if (task != null) loadSubmissions(task.id)
                // After an approval the task list is fetched again as well; reject does not do
                // this.
                loadMyTasks()
            } else {
                _state.value = _state.value.copy(actionLoadingId = null, snackMsg = "操作失败: ${result.exceptionOrNull()?.message}")
            }
        }
    }

    fun showRejectDialog(submissionId: Long) { _state.value = _state.value.copy(showRejectDialog = true, rejectDialogId = submissionId) }
    fun dismissRejectDialog() { _state.value = _state.value.copy(showRejectDialog = false, rejectDialogId = null) }

    fun reject(submissionId: Long, reason: String) {
        viewModelScope.launch {
            // The dialog closes before the call starts, but rejectDialogId is cleared only on
            // success.
            _state.value = _state.value.copy(actionLoadingId = submissionId, showRejectDialog = false)
            // A blank reason falls back to a generic one
            val result = Backend.auditTask(submissionId, "reject", reason.ifBlank { "不符合要求" })
            if (result.isSuccess) {
                _state.value = _state.value.copy(actionLoadingId = null, snackMsg = "已驳回", rejectDialogId = null)
                val task = _state.value.selectedTask
                if (task != null) loadSubmissions(task.id)
            } else {
                _state.value = _state.value.copy(actionLoadingId = null, snackMsg = "驳回失败: ${result.exceptionOrNull()?.message}")
            }
        }
    }

    fun dismissSnack() { _state.value = _state.value.copy(snackMsg = null) }

    fun publishTask(title: String, desc: String, reward: Double, total: Int, category: String, link: String?) {
        // publishLoading is set synchronously before the coroutine starts, so a second call made
        // while the first is still running returns here at once.
        if (_state.value.publishLoading) return
        _state.value = _state.value.copy(publishLoading = true, publishError = null)
        viewModelScope.launch {
            // The fifth argument is always the fixed string "screenshot", whatever the caller
            // passes.
            val result = Backend.publishTask(title, desc, reward, total, "screenshot", category)
            // On success the escrow amount, new balance and title are kept for the success view.
            // On failure a null message falls back to a default text.
            result.fold(
                onSuccess = { data ->
                    _state.value = _state.value.copy(
                        publishLoading = false, showPublishSuccess = true,
                        publishEscrowAmount = data.escrowAmount, publishNewBalance = data.newBalance,
                        publishTaskTitle = title
                    )
                },
                onFailure = { e ->
                    _state.value = _state.value.copy(publishLoading = false, publishError = e.message ?: "发布失败")
                }
            )
        }
    }

    fun resetPublishState() {
        // Clears every publish field, including the success flag, so the next publish starts from
        // an empty result.
        _state.value = _state.value.copy(
            publishLoading = false, publishError = null, showPublishSuccess = false,
            publishEscrowAmount = 0.0, publishNewBalance = 0.0, publishTaskTitle = ""
        )
    }
}
