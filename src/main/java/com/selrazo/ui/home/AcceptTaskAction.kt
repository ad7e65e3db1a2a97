/*
 * Accepts one task through the backend, reports the outcome in the snackbar state and, on success,
 * reloads the task lists and pushes the new balance.
 */
package com.selrazo.ui.home

import androidx.compose.runtime.MutableState

import com.selrazo.Backend
import com.selrazo.TaskInfo

import kotlinx.coroutines.CoroutineScope

internal class AcceptTaskAction(
    private val task: TaskInfo,
    private val snackMsg: MutableState<String?>,
    private val scope: CoroutineScope,
    private val isRefreshing: MutableState<Boolean>,
    private val allTasks: MutableState<List<TaskInfo>>,
    private val selectedCategory: MutableState<String?>,
    private val tasks: MutableState<List<TaskInfo>>,
    private val onBalanceChange: (Double) -> Unit,
    private val completingTaskId: MutableState<Long?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // On failure the snackbar shows the exception message, or fixed fallback text if it is
        // null.
        Backend.acceptTask(task.id).onSuccess {
            snackMsg.value = "接单成功！"
            loadAllTasks(scope, isRefreshing, allTasks, selectedCategory, tasks)
            Backend.getBalance().onSuccess { b -> onBalanceChange(b) }
        }.onFailure { snackMsg.value = it.message ?: "接单失败" }
        // Runs after either outcome, so no card stays marked completing.
        completingTaskId.value = null
    }
}
