/*
 * Renders a scrollable, read-only privacy policy screen in Compose, with a top app bar whose back
 * icon calls the caller's onNavigateBack, so the caller owns navigation. All text is hard-coded
 * inline rather than loaded from resources, and the only state the screen holds is its scroll
 * position.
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
import androidx.compose.material3.ExperimentalMaterial3Api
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

/**
 * The opt-in is required because TopAppBar is marked experimental in Material 3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FullPrivacyPolicyScreen(onNavigateBack: () -> Unit) {
    // rememberScrollState is backed by rememberSaveable, so the scroll offset survives
    // recomposition and configuration changes.
    val scrollState = rememberScrollState()
    // The Scaffold's content padding is applied first so the text clears the top bar. The 20dp
    // margin comes next, and verticalScroll comes last, so the margins stay fixed while only the
    // inner content scrolls.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("隐私政策") },
                navigationIcon = { IconButton(onClick = onNavigateBack) { Icon(Icons.Default.ArrowBack, "返回") } }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(20.dp)
                .verticalScroll(scrollState)
        ) {
            // The heading uses the primary color and bold weight to set it apart from the body
            // text.
            Text(
                "《星河APP隐私政策》",
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge
            )
            Spacer(Modifier.height(6.dp))
            // The embedded newline splits this metadata into two lines, shown in the muted
            // onSurfaceVariant color.
            Text(
                "生效日期：2026年4月2日\n运营主体：示例文化有限公司",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
            Spacer(Modifier.height(20.dp))

            // trimIndent removes the shared leading indentation and the blank first and last lines
            // of the raw string. The explicit 14sp size and 22sp line height override the values
            // from bodyMedium.
            Text(
                text = """
一、总则

依据《个人信息保护法》《网络安全法》制定。本隐私政策旨在说明本应用如何收集、使用、存储、保护您的个人信息。

保护用户手机号、设备信息、使用数据、提现信息等个人信息。仅用于提供服务、安全验证、结算、客服。

二、收集信息

1. 注册信息：手机号（必填）、验证码。
2. 使用信息：任务记录、推广记录、收益明细、提现记录。
3. 设备信息：系统版本、APP版本、网络状态（不采集IMEI/IMSI）。
4. 存储权限：仅保存头像、海报。
5. 通知权限：接收任务、提现通知。

【不采集以下敏感信息】
本应用明确不采集以下信息：通讯录、短信、通话记录、位置（GPS）、人脸识别数据、支付密码。

三、信息使用

1. 账号验证、登录、安全风控。
2. 任务发放、进度跟踪、奖励结算。
3. 推广统计、佣金计算。
4. 客服反馈、问题处理、申诉审核。
5. 优化体验、防作弊、合规审计。

【不用于以下用途】
本应用不会将您的信息用于：广告营销、第三方推送、非法变现。

四、信息共享

仅在以下情形下共享您的信息：
• 用户明确同意。
• 法律法规、监管、司法要求。
• 支付机构（提现必需）。
• 合并、分立、收购时依法转移。

本应用不会向无关第三方出售、泄露、提供个人信息。

五、用户权利

1. 查询、更正、删除个人信息。
2. 注销账号（APP内提交申请）。
3. 限制、拒绝、撤回授权（可能影响部分功能）。
4. 获取信息副本、投诉、申诉。

六、信息安全

1. 加密存储、访问控制、防泄露、防篡改。
2. 定期安全检测、漏洞修复。
3. 员工保密、最小权限访问。
4. 境内存储，不外泄、不出境。

七、第三方SDK使用说明

本APP接入以下必要第三方SDK，用于实现核心功能：

【支付宝SDK】
• 运营方：支付宝（中国）网络技术有限公司
• 用途：用户提现到账
• 收集信息：设备信息、网络状态
• 官网：https://open.alipay.com

【极光推送SDK】
• 运营方：深圳市和讯华谷信息技术有限公司
• 用途：向用户推送任务通知、提现结果通知
• 收集信息：设备Token、通知状态
• 官网：https://www.jiguang.cn

八、未成年人保护

未满14周岁禁止使用本应用；14-18周岁需监护人同意后方可使用。

九、联系我们

如您对本隐私政策有任何疑问，欢迎联系我们：
• 运营主体：示例文化有限公司
• 电话：000-00000000
• 邮箱：contact@mail.example
• 地址：示例市示例区

十、政策更新

本隐私政策如有更新，将在APP内通过弹窗提示。继续使用本应用视为同意更新后的政策。
            """.trimIndent(),
                fontSize = 14.sp,
                lineHeight = 22.sp,
                style = MaterialTheme.typography.bodyMedium
            )
            // Extra bottom space keeps the final section off the screen edge when scrolled to the
            // end.
            Spacer(Modifier.height(40.dp))
        }
    }
}
