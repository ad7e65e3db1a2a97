/*
 * Asks the backend to cancel an accepted task. On success it raises the cancel flag, reloads the
 * accepted list and refreshes the balance; a failed balance fetch is not reported. On failure it
 * shows the error message, or fallback text, in the snackbar.
 */
package com.selrazo.ui.home

import androidx.compose.runtime.MutableState
import com.selrazo.Backend
import com.selrazo.TaskInfo
import kotlinx.coroutines.CoroutineScope

/** Cancel an accepted task. */
internal suspend fun cancelAcceptedTask(
    task: TaskInfo,
    cancelSuccess: MutableState<Boolean>,
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    tasks: MutableState<List<TaskInfo>>,
    onBalanceChange: (Double) -> Unit,
    snackMsg: MutableState<String>,
    cancelingTaskId: MutableState<Long?>
) {
    Backend.cancelTask(task.id)
        .onSuccess {
            setCancelSuccess(cancelSuccess, true)
            loadAcceptedTasks(scope, isLoading, tasks)
            Backend.getBalance().onSuccess(onBalanceChange)
        }
        .onFailure { setSnackMsg(snackMsg, it.message ?: "取消失败") }
    // Runs after either outcome and clears the canceling marker.
    setCancelingTaskId(cancelingTaskId, null)
}
