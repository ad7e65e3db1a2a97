/*
 * Shows three membership tiers as cards and runs the upgrade purchase through the given
 * MemberViewModel. Tapping a card stores its level and opens a confirm dialog, and the confirm
 * button calls viewModel.upgrade with the phone and a level key. The screen reads viewModel.state
 * for loading, error and result fields. When state.success turns true, an effect swaps the confirm
 * dialog for a success dialog and passes state.newBalance up through onBalanceUpdate. Closing
 * either dialog calls dismissResult, so the view model's result and the local flags are reset
 * together.
 */
package com.selrazo.ui.member

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

/**
 * The parent supplies currentBalance and gets the new balance back through onBalanceUpdate; this
 * screen never changes the balance itself.
 */
@Composable
fun MemberScreen(
    phone: String,
    currentBalance: Double,
    onBack: () -> Unit,
    onBalanceUpdate: (Double) -> Unit,
    viewModel: MemberViewModel
) {
    val context = LocalContext.current
    // These three flags are held with remember, not rememberSaveable. They survive recomposition
    // but are lost when this composable leaves composition.
    var showPayDialog by remember { mutableStateOf(false) }
    var selectedLevel by remember { mutableStateOf<MemberLevel?>(null) }
    var showSuccessDialog by remember { mutableStateOf(false) }

    // collectAsState recomposes the screen on each new state the view model emits.
    val state by viewModel.state.collectAsState()

    // The effect is keyed on success, so it runs once on first composition and again only when
    // success changes value. A success that stays true does not reopen the dialog after it is
    // closed.
    LaunchedEffect(state.success) {
        if (state.success) {
            showPayDialog = false
            showSuccessDialog = true
            // If newBalance is null, the callback is skipped and the parent keeps the old balance.
            state.newBalance?.let { onBalanceUpdate(it) }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("开通权限", color = Color.White) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // The back control is a text arrow, not an icon, and its colour is set on
                        // the Text.
                        Text("←", color = Color.White, fontSize = 20.sp)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color(0xFFFF6B9D),
                    navigationIconContentColor = Color.White,
                    titleContentColor = Color.White
                )
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(Color.White)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 16dp padding comes after verticalScroll, so it sits inside the scrolled content,
            // not around the viewport.
            Spacer(modifier = Modifier.height(16.dp))

            // VIP1
            MemberCard(
                level = MemberLevel.NORMAL,
                title = "普通会员",
                price = 98,
                tag = "⭐",
                tagColor = Color(0xFF9E9E9E),
                features = listOf("任务优先接单", "团队收益 +5%", "专属客服支持"),
                isHighlighted = false,
                onClick = {
                    selectedLevel = MemberLevel.NORMAL
                    showPayDialog = true
                }
            )

            Spacer(modifier = Modifier.height(16.dp))

            // VIP2
            MemberCard(
                level = MemberLevel.ADVANCED,
                title = "高级会员",
                price = 198,
                tag = "🌟",
                tagColor = Color(0xFFFF9800),
                features = listOf("全功能特权", "团队收益 +10%", "专属客服支持"),
                isHighlighted = false,
                onClick = {
                    selectedLevel = MemberLevel.ADVANCED
                    showPayDialog = true
                }
            )

            Spacer(modifier = Modifier.height(16.dp))

            // VIP3 (Highlighted)
            MemberCard(
                level = MemberLevel.SUPER,
                title = "超级会员",
                price = 388,
                tag = "👑",
                tagColor = Color(0xFFE91E63),
                features = listOf("全部功能特权", "团队收益 +20%", "平台分红权"),
                isHighlighted = true,
                onClick = {
                    selectedLevel = MemberLevel.SUPER
                    showPayDialog = true
                }
            )

            // The agreement notice is plain text with no click handler.
            Spacer(modifier = Modifier.height(24.dp))

            Text(
                text = "开通即表示同意《会员服务协议》",
                color = Color.Gray,
                fontSize = 11.sp
            )
        }
    }

    // 支付确认弹窗
    if (showPayDialog && selectedLevel != null) {
        // Maps the chosen level to the key sent to upgrade, a display name and a display price.
        // For example, ADVANCED gives "advanced", 198. The else branch covers null, because the
        // delegated nullable var does not smart-cast, and it yields an empty key and price 0.
        val (levelKey, levelName, levelPrice) = when (selectedLevel) {
            MemberLevel.NORMAL -> Triple("normal", "普通会员", 98)
            MemberLevel.ADVANCED -> Triple("advanced", "高级会员", 198)
            MemberLevel.SUPER -> Triple("super", "超级会员", 388)
            else -> Triple("", "会员", 0)
        }

        // An outside tap is ignored while a request is in flight, so the dialog cannot vanish
        // before the result arrives.
        Dialog(onDismissRequest = { 
            if (!state.isLoading) { showPayDialog = false; viewModel.dismissResult() }
        }) {
            Card(shape = RoundedCornerShape(16.dp), colors = CardDefaults.cardColors(containerColor = Color.White)) {
                Column(modifier = Modifier.padding(22.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    // The emoji is chosen from the key string, not the enum, and repeats the tags
                    // passed to the cards above.
                    val tagText = when (levelKey) {
                        "normal" -> "⭐"
                        "advanced" -> "🌟"
                        "super" -> "👑"
                        else -> ""
                    }
                    Text(tagText, fontSize = 26.sp)
                    Spacer(modifier = Modifier.height(8.dp))
                    Text("立即开通$levelName", fontSize = 17.sp, fontWeight = FontWeight.Bold, color = Color(0xFF333333))
                    Spacer(modifier = Modifier.height(14.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth().background(Color(0xFFFFF8F0), RoundedCornerShape(6.dp)).padding(12.dp),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text("支付金额", fontSize = 13.sp, color = Color(0xFF666666))
                        // This price is the local display value. The amount actually charged is
                        // shown later from state.pointsSpent.
                        Text("$levelPrice 💎", fontSize = 13.sp, fontWeight = FontWeight.Medium, color = Color(0xFFFF6B9D))
                    }
                    Spacer(modifier = Modifier.height(14.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth().background(Color(0xFFF5F5F5), RoundedCornerShape(6.dp)).padding(12.dp),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text("💎 我的钻石", fontSize = 13.sp, color = Color(0xFF666666))
                        // toInt truncates the Double, so 97.9 is shown as 97. The value is the
                        // parameter, so it changes only after the parent applies onBalanceUpdate.
                        // No balance-versus-price check runs here, so a shortfall shows only
                        // through state.error.
                        Text("${currentBalance.toInt()} 💎", fontSize = 13.sp, fontWeight = FontWeight.Bold, color = Color(0xFFFF6B9D))
                    }
                    if (state.error != null) {
                        Spacer(modifier = Modifier.height(8.dp))
                        // Any error from the view model shows inside the open dialog. The user can
                        // retry with confirm or clear it with cancel.
                        Text(state.error!!, color = Color.Red, fontSize = 12.sp)
                    }
                    Spacer(modifier = Modifier.height(18.dp))
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                        // Cancel closes the dialog and resets the view model result, and it is
                        // disabled while loading for the same reason as the outside tap.
                        Button(
                            onClick = { showPayDialog = false; viewModel.dismissResult() },
                            enabled = !state.isLoading,
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFF0F0F0), contentColor = Color(0xFF666666)),
                            shape = RoundedCornerShape(8.dp)
                        ) { Text("取消", fontSize = 15.sp) }
                        Spacer(modifier = Modifier.width(10.dp))
                        // Disabling the button during loading stops a second tap from starting
                        // another upgrade call for the same dialog.
                        Button(
                            onClick = { viewModel.upgrade(phone, levelKey) },
                            enabled = !state.isLoading,
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF6B9D), contentColor = Color.White),
                            shape = RoundedCornerShape(8.dp)
                        ) { Text(if (state.isLoading) "支付中..." else "确认支付", fontSize = 15.sp, fontWeight = FontWeight.Bold) }
                    }
                }
            }
        }
    }

    if (showSuccessDialog) {
        // Tapping outside, like the button below, also calls dismissResult, so a shown result is
        // not shown again when the page opens anew.
        Dialog(onDismissRequest = { showSuccessDialog = false; viewModel.dismissResult() }) {
            Card(shape = RoundedCornerShape(16.dp), colors = CardDefaults.cardColors(containerColor = Color.White)) {
                Column(modifier = Modifier.padding(22.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("🎉 开通成功！", fontSize = 17.sp, fontWeight = FontWeight.Bold, color = Color(0xFF22C55E))
                    // validUntil is printed as the view model gives it, with no formatting, and
                    // the line is left out when it is null.
                    if (state.validUntil != null) {
                        Spacer(modifier = Modifier.height(12.dp))
                        Text("有效期至: ${state.validUntil}", fontSize = 14.sp, color = Color(0xFF666666))
                    }
                    Spacer(modifier = Modifier.height(12.dp))
                    // A null pointsSpent shows 0. Otherwise the Double is truncated, so 388.0
                    // shows as 388.
                    Text("本次消费: ${state.pointsSpent?.toInt() ?: 0} 💎", fontSize = 14.sp, color = Color(0xFF666666))
                    Spacer(modifier = Modifier.height(20.dp))
                    Button(
                        onClick = { showSuccessDialog = false; viewModel.dismissResult() },
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF6B9D), contentColor = Color.White),
                        shape = RoundedCornerShape(8.dp)
                    ) { Text("好的", fontSize = 15.sp) }
                }
            }
        }
    }
}

/**
 * Draws one tier as a card: a coloured header with tag and title, the price, a check-marked
 * feature list and a full-width button. Tapping the card and tapping the button both call onClick.
 */
@Composable
private fun MemberCard(
    level: MemberLevel,
    title: String,
    price: Int,
    tag: String,
    tagColor: Color,
    features: List<String>,
    isHighlighted: Boolean = false,
    onClick: () -> Unit
) {
    // isHighlighted drives every colour choice in the card. topBarColor fills the header and is
    // reused for the price and the check marks.
    val borderColor = if (isHighlighted) Color(0xFFE91E63) else Color(0xFFEEEEEE)
    val topBarColor = if (isHighlighted) Color(0xFFE91E63) else Color(0xFFF0F0F0)

    // The whole card is clickable. The inner Button handles its own taps, so one tap on the button
    // calls onClick once.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() },
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column {
            // 顶部标签
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(topBarColor)
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The tag and title are centred as a pair inside the full-width row.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    Text(tag, fontSize = 18.sp)
                    Spacer(modifier = Modifier.width(6.dp))
                    Text(
                        title,
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            // 价格
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The price number takes topBarColor, so it is pink only on the highlighted card.
                Text(
                    "$price",
                    fontSize = 36.sp,
                    color = topBarColor,
                    fontWeight = FontWeight.Bold
                )
                Text("💎", color = Color.Gray, fontSize = 16.sp)
            }

            // The divider separates the price block from the feature list.
            Divider(color = Color(0xFFEEEEEE))

            // 功能列表
            Column(modifier = Modifier.padding(16.dp)) {
                // One row is drawn per feature string, in list order. An empty list leaves only
                // the padded, empty column.
                features.forEach { feature ->
                    Row(
                        modifier = Modifier.padding(vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Text(
                            "✓",
                            color = topBarColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(feature, color = Color(0xFF555555), fontSize = 14.sp)
                    }
                }
            }

            // 按钮
            Button(
                onClick = onClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 16.dp),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(if (isHighlighted) 0xFFE91E63 else 0xFFF0F0F0)
                )
            ) {
                // The highlighted label is fixed text for the super tier. Highlighting a different
                // tier would still show that wording.
                Text(
                    if (isHighlighted) "👑 开通超级会员" else "立即开通",
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    fontSize = 15.sp
                )
            }
        }
    }
}
