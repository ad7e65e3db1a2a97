/*
 * Submits an accepted task with the entered credential. The task is marked as completing while the
 * request runs, so its card receives isCompleting. On success it raises the submit flag, reloads
 * the list and refreshes the balance. On failure it shows the error or fallback text.
 */
package com.selrazo.ui.home

import androidx.compose.runtime.MutableState
import com.selrazo.Backend
import com.selrazo.TaskInfo
import kotlinx.coroutines.CoroutineScope

/** Submit completion for an accepted task. */
internal suspend fun submitAcceptedTask(
    task: TaskInfo,
    completingTaskId: MutableState<Long?>,
    showCredentialDialog: MutableState<Boolean>,
    credentialText: MutableState<String>,
    submitSuccess: MutableState<Boolean>,
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    tasks: MutableState<List<TaskInfo>>,
    onBalanceChange: (Double) -> Unit,
    snackMsg: MutableState<String>
) {
    setCompletingTaskId(completingTaskId, task.id)
    setShowCredentialDialog(showCredentialDialog, false)
    // The credential is read here, before it is cleared at the end.
    Backend.submitTask(task.id, getCredentialText(credentialText))
        .onSuccess {
            setSubmitSuccess(submitSuccess, true)
            loadAcceptedTasks(scope, isLoading, tasks)
            Backend.getBalance().onSuccess(onBalanceChange)
        }
        .onFailure { setSnackMsg(snackMsg, it.message ?: "提交失败") }
    // Both resets run after either outcome, so the next submission starts with no marker and an
    // empty credential.
    setCompletingTaskId(completingTaskId, null)
    setCredentialText(credentialText, "")
}
