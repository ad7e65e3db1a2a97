package com.selrazo.ui.personal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewmodel.compose.viewModel
import com.selrazo.ui.auth.AuthViewModel

@Composable
fun PersonalInfoScreen(
    userId: String,
    balance: Double,
    invitationCode: String,
    onNavigateToBindVipIdentity: () -> Unit,
    onNavigateToUserAgreement: () -> Unit,
    onNavigateToTeam: () -> Unit,
    onNavigateToWechatBind: () -> Unit,
    onNavigateToWithdraw: () -> Unit,
    onNavigateToRecharge: () -> Unit,
    onNavigateToRealAuth: () -> Unit,
    onNavigateToAlipayBind: () -> Unit,
    onNavigateToTeamDevice: () -> Unit,
    onNavigateToPrivacyPolicy: () -> Unit,
    onNavigateToAlipayAccountBind: () -> Unit,
    onNavigateToKefu: () -> Unit,
    onNavigateToAgentApplication: () -> Unit,
    onLogout: () -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The activity-scoped instance the router also reads, so logging out here ends its session.
    val authViewModel: AuthViewModel = viewModel()
    val feedbackText = remember { mutableStateOf("") }
    val showFeedbackDialog = remember { mutableStateOf(false) }
    val isSubmittingFeedback = remember { mutableStateOf(false) }
    val feedbackSuccess = remember { mutableStateOf(false) }
    val aboutUsDialog = remember { mutableStateOf(false) }
    val showLogoutDialog = remember { mutableStateOf(false) }
    val showDeleteDialog = remember { mutableStateOf(false) }
    val showQrBindDialog = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text("用户ID：$userId", fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Text("余额：¥%.2f".format(balance))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("推荐码：$invitationCode")
            TextButton(onClick = CopyInviteCodeAction(invitationCode, context)) { Text("复制") }
        }
        listOf(
            "充值" to onNavigateToRecharge,
            "提现" to onNavigateToWithdraw,
            "实名认证" to onNavigateToRealAuth,
            "绑定收款码" to ShowQrBindDialogAction(showQrBindDialog),
            "绑定支付宝账户" to onNavigateToAlipayAccountBind,
            "绑定VIP身份" to onNavigateToBindVipIdentity,
            "我的团队" to onNavigateToTeam,
            "团队设备" to onNavigateToTeamDevice,
            "代理申请" to onNavigateToAgentApplication,
            "联系客服" to onNavigateToKefu,
            "建议反馈" to ShowFeedbackDialogAction(showFeedbackDialog),
            "用户协议" to onNavigateToUserAgreement,
            "隐私政策" to onNavigateToPrivacyPolicy,
            "关于我们" to ShowAboutUsDialogAction(aboutUsDialog),
            "退出登录" to ShowLogoutDialogAction(showLogoutDialog),
            "注销账户" to ShowDeleteDialogAction(showDeleteDialog)
        ).forEach { (label, action) ->
            OutlinedButton(onClick = action, modifier = Modifier.fillMaxWidth()) { Text(label) }
        }
    }

    if (showFeedbackDialog.value) {
        Dialog(onDismissRequest = { showFeedbackDialog.value = false }) {
            Card { FeedbackCardContent(feedbackText, showFeedbackDialog, isSubmittingFeedback, context, scope, feedbackSuccess)(this) }
        }
    }
    if (aboutUsDialog.value) {
        Dialog(onDismissRequest = DismissAboutUsDialog(aboutUsDialog)) { Card { AboutUsCardContent(aboutUsDialog) } }
    }
    if (showQrBindDialog.value) {
        Dialog(onDismissRequest = { showQrBindDialog.value = false }) {
            Card { BindPaymentButtons(showQrBindDialog, onNavigateToWechatBind, onNavigateToAlipayBind) }
        }
    }
    if (showLogoutDialog.value) {
        ConfirmDialog("确认退出", "确定要退出当前账号吗？",
            LogoutConfirmAction({ authViewModel.logout(); onLogout() }, showLogoutDialog), DismissLogoutDialogAction(showLogoutDialog))
    }
    if (showDeleteDialog.value) {
        ConfirmDialog("确认注销", "注销后账户及数据将被删除，无法恢复。",
            DeleteAccountConfirmAction({ authViewModel.deleteAccount(); onLogout() }, showDeleteDialog), DismissDeleteDialogAction(showDeleteDialog))
    }
}

@Composable
private fun ConfirmDialog(title: String, text: String, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { Text(text) },
        confirmButton = { TextButton(onClick = onConfirm) { Text("确定") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } }
    )
}
