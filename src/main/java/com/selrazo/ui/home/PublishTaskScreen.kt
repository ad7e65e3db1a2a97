package com.selrazo.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.selrazo.UpdateBalanceCallback
import com.selrazo.ui.auth.AuthViewModel

private val CATEGORIES = listOf("关注", "点赞", "评论", "下载", "其他")

/** 发布任务：填写表单，托管金额 = 单人奖励 × 人数，从余额中扣除。 */
@Composable
fun PublishTaskScreen(onBack: () -> Unit, onNavigateToMember: () -> Unit, userBalance: Double, vm: PublisherReviewViewModel) {
    val state = vm.state.collectAsState()
    var title by remember { mutableStateOf("") }
    var desc by remember { mutableStateOf("") }
    var reward by remember { mutableStateOf("") }
    var total by remember { mutableStateOf("") }
    var category by remember { mutableStateOf(CATEGORIES[0]) }
    var link by remember { mutableStateOf("") }
    val escrow = (reward.toDoubleOrNull() ?: 0.0) * (total.toIntOrNull() ?: 0)
    // The balance left after the escrow reaches the balance the app shows
    val updateBalance = UpdateBalanceCallback(viewModel<AuthViewModel>())
    LaunchedEffect(state.value.showPublishSuccess) { if (state.value.showPublishSuccess) updateBalance(state.value.publishNewBalance) }
    // Leaving the page clears a shown result, so its balance is not written again at the next visit
    DisposableEffect(vm) { onDispose { vm.resetPublishState() } }
    Scaffold(topBar = {
        TopAppBar(
            title = { Text("发布任务") },
            navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, "返回") } },
            actions = { TextButton(onClick = onNavigateToMember) { Text("开通权限") } }
        )
    }) { pad ->
        Column(
            Modifier.fillMaxSize().padding(pad).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            if (state.value.showPublishSuccess) {
                Card(Modifier.fillMaxWidth()) {
                    PublishTaskScreenCardContent(state, vm, onPublished = onBack, onPublishAnother = { title = ""; desc = ""; link = "" })
                }
            } else {
                OutlinedTextField(title, { title = it }, Modifier.fillMaxWidth(), label = { Text("任务标题") }, singleLine = true)
                OutlinedTextField(desc, { desc = it }, Modifier.fillMaxWidth(), label = { Text("任务描述") }, minLines = 3)
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    OutlinedTextField(reward, { reward = it }, Modifier.weight(1f), label = { Text("单人奖励 💎") }, singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
                    OutlinedTextField(total, { total = it }, Modifier.weight(1f), label = { Text("人数") }, singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
                }
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    CATEGORIES.forEach { FilterChip(category == it, { category = it }, { Text(it) }) }
                }
                OutlinedTextField(link, { link = it }, Modifier.fillMaxWidth(), label = { Text("任务链接（选填）") }, singleLine = true)
                // Red when the escrow is more than the balance; the server still has the last word.
                Text(
                    "托管金额 💎 ${"%.2f".format(escrow)} / 余额 💎 ${"%.2f".format(userBalance)}",
                    color = if (escrow > userBalance) MaterialTheme.colorScheme.error else Color.Gray
                )
                state.value.publishError?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                Button(
                    { vm.publishTask(title, desc, reward.toDoubleOrNull() ?: 0.0, total.toIntOrNull() ?: 0, category, link.ifBlank { null }) },
                    Modifier.fillMaxWidth(), enabled = !state.value.publishLoading,
                    colors = ButtonDefaults.buttonColors(containerColor = PrimaryColor)
                ) { Text(if (state.value.publishLoading) "发布中…" else "确认发布") }
            }
        }
    }
}
