package com.selrazo.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private val STATUS_TEXT = mapOf(
    "active" to "进行中", "completed" to "已完成",
    "submitted" to "待审核", "approved" to "已通过", "rejected" to "已驳回"
)

/** 我发布的任务，点开看提交并审核（通过 / 驳回）。 */
@Composable
fun PublisherReviewScreen(onBack: () -> Unit, onNavigateToPublishTask: () -> Unit, vm: PublisherReviewViewModel) {
    val state by vm.state.collectAsState()
    val snack = remember { SnackbarHostState() }
    LaunchedEffect(Unit) { vm.loadMyTasks() }
    LaunchedEffect(state.snackMsg) { state.snackMsg?.let { snack.showSnackbar(it); vm.dismissSnack() } }
    val task = state.selectedTask
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(task?.title ?: "我的发布") },
                navigationIcon = {
                    IconButton(onClick = { if (task != null) vm.clearSelectedTask() else onBack() }) { Icon(Icons.Default.ArrowBack, "返回") }
                },
                actions = { IconButton(onClick = onNavigateToPublishTask) { Icon(Icons.Default.Add, "发布任务") } }
            )
        },
        snackbarHost = { SnackbarHost(snack) }
    ) { pad ->
        val loading = if (task == null) state.isLoading && state.taskList.isEmpty() else state.isSubmissionsLoading && state.submissions.isEmpty()
        LazyColumn(
            Modifier.fillMaxSize().padding(pad).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            if (loading) item { CircularProgressIndicator(Modifier.padding(24.dp)) }
            else if (task == null) {
                if (state.taskList.isEmpty()) item { TextButton(onClick = onNavigateToPublishTask) { Text("还没有发布任务，去发布") } }
                items(state.taskList, key = { it.id }) { t ->
                    Card(onClick = { vm.selectTask(t) }, modifier = Modifier.fillMaxWidth()) {
                        Column(Modifier.padding(14.dp)) {
                            Text(t.title, fontWeight = FontWeight.Bold, fontSize = 16.sp)
                            Text("💎 ${t.reward} × ${t.total}　已领 ${t.accepted}　${STATUS_TEXT[t.status] ?: t.status}", color = Color.Gray, fontSize = 13.sp)
                        }
                    }
                }
            } else {
                if (state.submissions.isEmpty()) item { Text("暂无提交", color = Color.Gray, modifier = Modifier.padding(24.dp)) }
                items(state.submissions, key = { it.id }) { s ->
                    Card(Modifier.fillMaxWidth()) {
                        Column(Modifier.padding(14.dp)) {
                            Text("${s.userPhone}　${STATUS_TEXT[s.status] ?: s.status}", fontWeight = FontWeight.Medium)
                            Text("凭证：${s.credential}", fontSize = 14.sp)
                            Text(s.submittedAt, color = Color.Gray, fontSize = 12.sp)
                            s.rejectReason?.let { Text("驳回原因：$it", color = Color(0xFFE53935), fontSize = 13.sp) }
                            if (s.status == "submitted") Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                                val idle = state.actionLoadingId != s.id
                                Button({ vm.approve(s.id) }, enabled = idle, colors = ButtonDefaults.buttonColors(containerColor = PrimaryColor)) { Text("通过") }
                                OutlinedButton({ vm.showRejectDialog(s.id) }, enabled = idle) { Text("驳回") }
                            }
                        }
                    }
                }
            }
        }
    }
    if (state.showRejectDialog) {
        var reason by remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = vm::dismissRejectDialog,
            title = { Text("驳回提交") },
            text = { OutlinedTextField(reason, { reason = it }, label = { Text("驳回原因") }, placeholder = { Text("不符合要求") }) },
            confirmButton = { TextButton({ state.rejectDialogId?.let { vm.reject(it, reason) } }) { Text("确认驳回") } },
            dismissButton = { TextButton(vm::dismissRejectDialog) { Text("取消") } }
        )
    }
}
