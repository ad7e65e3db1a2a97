/*
 * Builds the task hall screen: a row of shortcut buttons, three tabs and a quick top-up dialog.
 * The hall tab loads every task once, filters it locally by category, and lets the user accept a
 * task or submit proof for it. The accepted tab lists the user's own tasks with submit and cancel,
 * and the submissions tab shows review results. Each tab keeps its state in remembered
 * MutableState holders and opens dialogs from a selected item. Network actions run in the tab's
 * own coroutine scope, with results reported through a snackbar and new balances passed to the
 * AuthViewModel callback.
 */
package com.selrazo.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewmodel.compose.viewModel
import com.selrazo.Backend
import com.selrazo.MySubmissionItem
import com.selrazo.TaskInfo
import com.selrazo.UpdateBalanceCallback
import com.selrazo.ui.auth.AuthViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Labels of a task's userStatus (and of a submission's status) with their colours. */
private val STATUS = mapOf(
    "available" to ("接单" to PrimaryColor), "accepted" to ("去提交" to PrimaryColor),
    "submitted" to ("待审核" to Color(0xFFFF9800)), "approved" to ("已通过" to Color(0xFF4CAF50)),
    "rejected" to ("已驳回" to Color(0xFFE53935)),
)

/**
 * Unknown statuses fall back to the raw string in gray; for example, "expired" shows as "expired".
 */
private fun statusOf(s: String) = STATUS[s] ?: (s to Color.Gray)

/** 任务大厅：全部任务（按分类筛选、接单）、我的接单（提交凭证、取消）、我的提交。 */
@Composable
fun DoTaskScreen(
    onPublishedTaskClick: () -> Unit,
    onQuickTopUp: (Int) -> Unit,
    onReviewSubmissions: () -> Unit,
    onBindPayment: () -> Unit,
) {
    // The activity's AuthViewModel: balances fetched after a task change are handed to it.
    val authViewModel = viewModel<AuthViewModel>()
    // The callback is rebuilt only when a different AuthViewModel instance is returned.
    val onBalanceChange = remember(authViewModel) { UpdateBalanceCallback(authViewModel) }
    val host = remember { SnackbarHostState() }
    // Tab index 0 is the hall, 1 is accepted tasks, and any other value shows submissions.
    val selectedTab = remember { mutableIntStateOf(0) }
    val showTopUp = remember { mutableStateOf(false) }
    Scaffold(snackbarHost = { SnackbarHost(host) }, containerColor = Color(0xFFF5F5F5)) { padding ->
        Column(Modifier.padding(padding)) {
            Row(Modifier.fillMaxWidth().background(Color.White), horizontalArrangement = Arrangement.SpaceEvenly) {
                TextButton(onPublishedTaskClick) { Text("我的发布") }
                TextButton(onReviewSubmissions) { Text("审核投稿") }
                TextButton({ showTopUp.value = true }) { Text("快捷充值") }
                TextButton(onBindPayment) { Text("绑定收款") }
            }
            TabRow(selectedTab.intValue) { DoTaskScreenTabsContent(listOf("任务大厅", "我的接单", "我的提交"), selectedTab) }
            // Only the chosen tab is composed, so leaving a tab forgets its remembered state.
            // Returning to it reloads the data through its LaunchedEffect.
            when (selectedTab.intValue) {
                0 -> AllTasksTab(host, onBalanceChange)
                1 -> AcceptedTasksTab(host, onBalanceChange)
                else -> SubmittedTasksTab()
            }
        }
    }
    // Picking an amount closes the dialog before onQuickTopUp runs; dismissing or pressing cancel
    // only closes it.
    if (showTopUp.value) AlertDialog(
        onDismissRequest = { showTopUp.value = false },
        title = { Text("快捷充值") },
        text = {
            Row {
                // The three fixed amounts 10, 50 and 100 are passed to onQuickTopUp as Int.
                listOf(10, 50, 100).forEach { amount ->
                    TextButton({ showTopUp.value = false; onQuickTopUp(amount) }) { Text("💎$amount") }
                }
            }
        },
        confirmButton = { TextButton({ showTopUp.value = false }) { Text("取消") } },
    )
}

@Composable
private fun AllTasksTab(host: SnackbarHostState, onBalanceChange: (Double) -> Unit) {
    val scope = rememberCoroutineScope()
    val isRefreshing = remember { mutableStateOf(false) }
    val allTasks = remember { mutableStateOf(emptyList<TaskInfo>()) }
    val tasks = remember { mutableStateOf(emptyList<TaskInfo>()) }
    val selectedCategory = remember { mutableStateOf<String?>(null) }
    // A non-null selectedTask opens a dialog for that task. completingTaskId marks the task whose
    // request is running.
    val selectedTask = remember { mutableStateOf<TaskInfo?>(null) }
    val completingTaskId = remember { mutableStateOf<Long?>(null) }
    val snackMsg = remember { mutableStateOf<String?>(null) }
    val showCredentialDialog = remember { mutableStateOf(false) }
    val credentialText = remember { mutableStateOf("") }
    val submitSuccess = remember { mutableStateOf(false) }
    // Runs once each time this tab enters composition. The load is launched in scope, so the
    // effect itself returns at once.
    LaunchedEffect(Unit) { loadAllTasks(scope, isRefreshing, allTasks, selectedCategory, tasks) }
    // Keyed on the message. showSnackbar suspends until the snackbar goes away, then the holder is
    // reset to null so the same text can be shown again. Setting a new message cancels and
    // restarts the effect.
    LaunchedEffect(snackMsg.value) { snackMsg.value?.let { host.showSnackbar(it); snackMsg.value = null } }
    Column {
        // The chips are null, labelled 全部, followed by the non-blank categories in first-seen
        // order without repeats. For example, categories A, blank, B, A give 全部, A, B. Clicking a
        // chip filters allTasks locally and makes no request.
        Row(Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            (listOf(null) + allTasks.value.map { it.category }.filter { it.isNotBlank() }.distinct()).forEach { c ->
                FilterChip(selectedCategory.value == c, onClick = {
                    selectedCategory.value = c
                    tasks.value = inCategory(allTasks.value, c)
                }, label = { Text(c ?: "全部") })
            }
        }
        // One snapshot of the list feeds the key, content-type and item lambdas, so they all index
        // the same items.
        val list = tasks.value
        val keyAt = ItemKeyAt(TaskIdSelector, list)
        val content = TaskItemContent(list, selectedTask, completingTaskId)
        TaskList(list.isEmpty(), isRefreshing.value, "暂无任务") {
            // keyAt must return a non-null key for every index or !! throws. LazyColumn also
            // requires the keys to be unique.
            items(list.size, key = { keyAt(it)!! }, contentType = ItemContentTypeAt(NullContentType(), list)) { content(this, it) }
        }
    }
    SubmitSuccessDialog(submitSuccess, DismissSubmitSuccess(submitSuccess))
    // With no selected task nothing below is drawn, so clearing the selection closes whichever
    // task dialog is open.
    val tk = selectedTask.value ?: return
    // The credential dialog replaces the task dialog for the same task while showCredentialDialog
    // is true. On accept, completingTaskId is set before launching, so the card shows a spinner
    // during the request.
    if (showCredentialDialog.value) CredentialDialog(tk, credentialText, completingTaskId, showCredentialDialog) {
        scope.launch(block = SubmitTaskAction(
            tk, completingTaskId, showCredentialDialog, credentialText, submitSuccess, scope,
            isRefreshing, allTasks, selectedCategory, tasks, onBalanceChange, snackMsg,
        ))
        // The selection is cleared right after launching; the action keeps its own reference to
        // tk.
        setSelectedTask(selectedTask, null)
    } else TaskDialog(tk, selectedTask, showCredentialDialog, onAccept = {
        setCompletingTaskId(completingTaskId, tk.id)
        scope.launch(block = AcceptTaskAction(tk, snackMsg, scope, isRefreshing, allTasks, selectedCategory, tasks, onBalanceChange, completingTaskId))
        setSelectedTask(selectedTask, null)
    })
}

@Composable
private fun AcceptedTasksTab(host: SnackbarHostState, onBalanceChange: (Double) -> Unit) {
    val scope = rememberCoroutineScope()
    val isLoading = remember { mutableStateOf(false) }
    val tasks = remember { mutableStateOf(emptyList<TaskInfo>()) }
    val selectedTask = remember { mutableStateOf<TaskInfo?>(null) }
    val completingTaskId = remember { mutableStateOf<Long?>(null) }
    val cancelingTaskId = remember { mutableStateOf<Long?>(null) }
    val showCredentialDialog = remember { mutableStateOf(false) }
    val credentialText = remember { mutableStateOf("") }
    val submitSuccess = remember { mutableStateOf(false) }
    val cancelSuccess = remember { mutableStateOf(false) }
    // Here an empty string means no pending message, whereas the hall tab uses null.
    val snackMsg = remember { mutableStateOf("") }
    LaunchedEffect(Unit) { loadAcceptedTasks(scope, isLoading, tasks) }
    // A successful cancel becomes a snackbar message, and the flag is reset so the next cancel
    // triggers it again.
    LaunchedEffect(cancelSuccess.value) { if (cancelSuccess.value) { setSnackMsg(snackMsg, "已取消接单"); setCancelSuccess(cancelSuccess, false) } }
    // Uses the same show-then-clear pattern as the hall tab, with the empty string as the cleared
    // value.
    LaunchedEffect(snackMsg.value) { if (snackMsg.value.isNotEmpty()) { host.showSnackbar(snackMsg.value); setSnackMsg(snackMsg, "") } }
    val list = tasks.value
    val content = AcceptedTaskItemContent(list, selectedTask, completingTaskId)
    TaskList(list.isEmpty(), isLoading.value, "暂无接单") {
        items(list.size, key = AcceptedTaskKeyAt(AcceptedTaskIdKey, list), contentType = AcceptedTaskContentTypeAt(AcceptedTaskNoContentType, list)) { content(this, it) }
    }
    SubmitSuccessDialog(submitSuccess, AcceptedSubmitDismissAction(submitSuccess))
    val tk = selectedTask.value ?: return
    if (showCredentialDialog.value) CredentialDialog(tk, credentialText, completingTaskId, showCredentialDialog) {
        scope.launch {
            // Submission runs in the tab's scope, which is cancelled when the tab leaves
            // composition.
            submitAcceptedTask(tk, completingTaskId, showCredentialDialog, credentialText, submitSuccess, scope, isLoading, tasks, onBalanceChange, snackMsg)
        }
        setSelectedTask(selectedTask, null)
    } else TaskDialog(tk, selectedTask, showCredentialDialog, onAccept = {}, onCancel = {
        setCancelingTaskId(cancelingTaskId, tk.id)
        scope.launch { cancelAcceptedTask(tk, cancelSuccess, scope, isLoading, tasks, onBalanceChange, snackMsg, cancelingTaskId) }
        setSelectedTask(selectedTask, null)
    })
}

@Composable
private fun SubmittedTasksTab() {
    // null means not loaded yet and drives the spinner; a loaded empty list shows the empty text
    // instead.
    val subs = remember { mutableStateOf<List<MySubmissionItem>?>(null) }
    val selectedSub = remember { mutableStateOf<MySubmissionItem?>(null) }
    // A failed request is treated as no submissions, so the spinner always stops.
    LaunchedEffect(Unit) { subs.value = Backend.getMySubmissions().getOrDefault(emptyList()) }
    TaskList(subs.value.isNullOrEmpty(), subs.value == null, "暂无提交记录") {
        items(subs.value.orEmpty(), key = SubmissionIdKey, contentType = SubmittedTasksNoContentType) { sub ->
            val (text, color) = statusOf(sub.status)
            TaskCard({ SelectSubmissionAction(sub, selectedSub) }) {
                Column(Modifier.weight(1f)) {
                    Text(sub.taskTitle, fontSize = 15.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    Text("提交于 ${sub.submittedAt}", fontSize = 12.sp, color = Color.Gray)
                }
                SubmissionItemStatusText(text, color)
            }
        }
    }
    // Without a selected submission no detail dialog is drawn.
    val sub = selectedSub.value ?: return
    // The review-time and reject-reason lines are added only when present. A submission with both
    // gets four lines: 状态, 提交时间, 审核时间 and 驳回原因.
    AlertDialog(
        onDismissRequest = { selectedSub.value = null },
        title = { Text(sub.taskTitle) },
        text = {
            Text("状态：${statusOf(sub.status).first}\n提交时间：${sub.submittedAt}" +
                (sub.reviewedAt?.let { "\n审核时间：$it" } ?: "") + (sub.rejectReason?.let { "\n驳回原因：$it" } ?: ""))
        },
        confirmButton = { TextButton({ selectedSub.value = null }) { Text("关闭") } },
    )
}

@Composable
private fun TaskList(empty: Boolean, loading: Boolean, emptyText: String, content: LazyListScope.() -> Unit) {
    // The spinner or empty text appears only while the list is empty, and sits centred under the
    // LazyColumn.
    Box(Modifier.fillMaxSize()) {
        if (empty) {
            // An empty list shows the spinner while loading and the empty text otherwise.
            if (loading) CircularProgressIndicator(Modifier.align(Alignment.Center), color = PrimaryColor)
            else Text(emptyText, Modifier.align(Alignment.Center), color = Color.Gray)
        }
        // The LazyColumn is always composed, even when empty, and is drawn above the centred
        // indicator.
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(vertical = 8.dp), content = content)
    }
}

@Composable
private fun TaskCard(onClick: (() -> Unit)?, content: @Composable RowScope.() -> Unit) {
    // The card is clickable only when onClick is given.
    Card(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp).clickable(onClick != null) { onClick?.invoke() },
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) { Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically, content = content) }
}

/** A task's card; onRequestComplete puts an action button on it, onClick makes the whole card clickable. */
@Composable
internal fun TaskCardItem(task: TaskInfo, isCompleting: Boolean, onClick: (() -> Unit)? = null, onRequestComplete: (() -> Unit)? = null) {
    val (label, color) = statusOf(task.userStatus)
    TaskCard(onClick) {
        Column(Modifier.weight(1f)) {
            Text(task.title, fontSize = 15.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // A blank category shows as 其他, and the quota reads accepted/total, for example 名额
            // 3/10.
            Text("${task.category.ifBlank { "其他" }} · 名额 ${task.accepted}/${task.total}", fontSize = 12.sp, color = Color.Gray)
            // toInt truncates the reward, so 12.9 shows as 💎 12/人.
            Text("💎 ${task.reward.toInt()}/人", fontSize = 13.sp, color = PrimaryColor)
        }
        when {
            // The spinner takes priority over the action button while this task is being
            // completed.
            isCompleting -> CircularProgressIndicator(Modifier.size(20.dp), color = PrimaryColor, strokeWidth = 2.dp)
            // The button is active only for available and accepted tasks. Other statuses show a
            // disabled button with their label.
            onRequestComplete != null -> Button(
                onRequestComplete, enabled = task.userStatus == "available" || task.userStatus == "accepted",
                colors = ButtonDefaults.buttonColors(containerColor = PrimaryColor),
            ) { Text(label, fontSize = 13.sp) }
            else -> Text(label, fontSize = 12.sp, color = color)
        }
    }
}

/**
 * Only available and accepted tasks get a confirm action; for other statuses the dialog has just
 * the dismiss buttons.
 */
@Composable
private fun TaskDialog(
    tk: TaskInfo,
    selectedTask: MutableState<TaskInfo?>,
    showCredentialDialog: MutableState<Boolean>,
    onAccept: () -> Unit,
    onCancel: (() -> Unit)? = null,
) = AlertDialog(
    onDismissRequest = { setSelectedTask(selectedTask, null) },
    title = { Text(tk.title) },
    text = { Text("${tk.desc}\n奖励：💎 ${tk.reward.toInt()}/人　名额：${tk.accepted}/${tk.total}") },
    confirmButton = {
        when (tk.userStatus) {
            "available" -> TextButton(onAccept) { Text("确认接单") }
            "accepted" -> TextButton({ setShowCredentialDialog(showCredentialDialog, true) }) { Text("提交凭证") }
        }
    },
    dismissButton = {
        Row {
            // Cancel appears only when a cancel handler is passed and the task is accepted, which
            // only the accepted tab does.
            if (onCancel != null && tk.userStatus == "accepted") TextButton(onCancel) { Text("取消接单") }
            TextButton({ setSelectedTask(selectedTask, null) }) { Text("关闭") }
        }
    },
)

/**
 * Dismissing hides only the credential form. The task stays selected, so its task dialog shows
 * again.
 */
@Composable
private fun CredentialDialog(
    tk: TaskInfo,
    credentialText: MutableState<String>,
    completingTaskId: MutableState<Long?>,
    showCredentialDialog: MutableState<Boolean>,
    onSubmit: () -> Unit,
) = Dialog({ setShowCredentialDialog(showCredentialDialog, false) }) {
    Surface(shape = RoundedCornerShape(16.dp), color = Color.White) {
        // The form reports submitting while completingTaskId matches this task's id.
        DoTaskTaskCenterDetailDialogContent(
            tk, getCredentialText(credentialText), { setCredentialText(credentialText, it) },
            { setShowCredentialDialog(showCredentialDialog, false) }, getCompletingTaskId(completingTaskId) == tk.id, onSubmit,
        )
    }
}

@Composable
private fun SubmitSuccessDialog(submitSuccess: MutableState<Boolean>, onDismiss: () -> Unit) {
    // Shown only while submitSuccess is true; onDismiss decides how it closes.
    if (submitSuccess.value) Dialog(onDismiss) {
        Surface(shape = RoundedCornerShape(16.dp), color = Color.White) { AllTasksTabSubmitSuccessContent(submitSuccess) }
    }
}

@Composable
internal fun DoTaskSubmitButtonLabel(isSubmitting: Boolean) = Text(if (isSubmitting) "提交中..." else "提交")

/**
 * A null category returns the same list unfiltered.
 */
private fun inCategory(all: List<TaskInfo>, category: String?) = if (category == null) all else all.filter { it.category == category }

/** Reloads the task hall and applies the selected category to [tasks]. */
internal fun loadAllTasks(
    scope: CoroutineScope,
    isRefreshing: MutableState<Boolean>,
    allTasks: MutableState<List<TaskInfo>>,
    selectedCategory: MutableState<String?>,
    tasks: MutableState<List<TaskInfo>>,
) {
    // isRefreshing is cleared after either outcome, and a failed load keeps the previous lists. On
    // success, the current category is reapplied to the new list.
    scope.launch {
        isRefreshing.value = true
        Backend.getTasks().onSuccess {
            allTasks.value = it
            tasks.value = inCategory(it, selectedCategory.value)
        }
        isRefreshing.value = false
    }
}

/** Reloads the tasks the user has accepted. */
internal fun loadAcceptedTasks(scope: CoroutineScope, isLoading: MutableState<Boolean>, tasks: MutableState<List<TaskInfo>>) {
    // A failed reload keeps the previous list and still clears isLoading.
    scope.launch {
        isLoading.value = true
        Backend.getMyAcceptedTasks().onSuccess { tasks.value = it }
        isLoading.value = false
    }
}

/**
 * Small accessors that read or write the tabs' MutableState holders from callbacks.
 */
internal fun setSubmitSuccess(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setCancelSuccess(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setShowCredentialDialog(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setSnackMsg(state: MutableState<String>, value: String) { state.value = value }
internal fun getCredentialText(state: MutableState<String>): String = state.value
internal fun setCredentialText(state: MutableState<String>, value: String) { state.value = value }
internal fun setSelectedTask(state: MutableState<TaskInfo?>, value: TaskInfo?) { state.value = value }
internal fun getCompletingTaskId(state: MutableState<Long?>): Long? = state.value
internal fun setCompletingTaskId(state: MutableState<Long?>, value: Long?) { state.value = value }
internal fun setCancelingTaskId(state: MutableState<Long?>, value: Long?) { state.value = value }
