/*
 * Submits a task with the entered credential text, hiding the credential dialog first; success
 * raises the submit-success flag and reloads tasks and balance, while failure shows a snackbar
 * message.
 */
package com.selrazo.ui.home

import androidx.compose.runtime.MutableState

import com.selrazo.Backend
import com.selrazo.TaskInfo

import kotlinx.coroutines.CoroutineScope

internal class SubmitTaskAction(
    private val task: TaskInfo,
    private val completingTaskId: MutableState<Long?>,
    private val showCredentialDialog: MutableState<Boolean>,
    private val credentialText: MutableState<String>,
    private val submitSuccess: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val isRefreshing: MutableState<Boolean>,
    private val allTasks: MutableState<List<TaskInfo>>,
    private val selectedCategory: MutableState<String?>,
    private val tasks: MutableState<List<TaskInfo>>,
    private val onBalanceChange: (Double) -> Unit,
    private val snackMsg: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // Set before the request so TaskItemContent shows this card as completing until it is
        // cleared below.
        completingTaskId.value = task.id
        showCredentialDialog.value = false
        Backend.submitTask(task.id, credentialText.value).onSuccess {
            submitSuccess.value = true
            loadAllTasks(scope, isRefreshing, allTasks, selectedCategory, tasks)
            Backend.getBalance().onSuccess { b -> onBalanceChange(b) }
        }.onFailure { snackMsg.value = it.message ?: "提交失败" }
        // Runs after either outcome; the credential is emptied even on failure, so a retry starts
        // blank.
        completingTaskId.value = null
        credentialText.value = ""
    }
}
