/*
 * A read-only page that shows the user service agreement as fixed text under a top bar whose back
 * arrow calls onNavigateBack. The Scaffold's inner padding is applied before the extra 20dp margin
 * and before verticalScroll, so the long text scrolls inside the area left below the bar. Nothing
 * is loaded or stored, so changing the terms means editing the string literal here.
 */
package com.selrazo.ui.protocol

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun UserAgreementScreen(onNavigateBack: () -> Unit) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("用户协议") },
                navigationIcon = { IconButton(onClick = onNavigateBack) { Icon(Icons.Default.ArrowBack, "返回") } }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(20.dp)
                .verticalScroll(rememberScrollState())
        ) {
            Text(
                "《用户服务协议》",
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge
            )
            Spacer(Modifier.height(20.dp))
            // trimIndent removes the common leading indentation of the raw string and drops its
            // blank first and last lines, so the literal can stay indented in the source without
            // spaces reaching the screen. The explicit fontSize and lineHeight override the values
            // that bodyMedium would supply.
            Text(
                text = """
一、协议范围

本协议是您与本应用运营方之间关于使用本应用服务的约定。注册或使用本应用即表示您已阅读并同意本协议。

二、账号

1. 您须使用本人手机号注册，并对账号下的一切行为负责。
2. 账号仅限本人使用，不得转让、出借或出售。
3. 您可在「我的」页面申请注销账号，注销后数据将被删除且无法恢复。

三、任务与收益

1. 接单用户须按任务要求如实完成并提交凭证，经发布者审核通过后获得奖励。
2. 发布者须如实描述任务，发布时预付的奖励由平台托管。
3. 严禁刷单、作弊、提交虚假凭证，违者将扣除收益并封禁账号。

四、充值、会员与提现

1. 充值与会员费用通过第三方支付完成，到账后不支持无故退款。
2. 提现须完成实名认证并绑定本人收款账户，到账时间以支付机构为准。

五、团队与邀请

邀请好友注册即组成团队，团队收益按会员等级规则结算。禁止以虚假信息批量注册。

六、免责与变更

因不可抗力或第三方原因造成的服务中断，本应用不承担责任。本协议如有变更，将在APP内提示，继续使用视为同意。
            """.trimIndent(),
                fontSize = 14.sp,
                lineHeight = 22.sp,
                style = MaterialTheme.typography.bodyMedium
            )
            // A bottom gap so the last paragraph is not flush against the edge when scrolled to
            // the end.
            Spacer(Modifier.height(40.dp))
        }
    }
}
