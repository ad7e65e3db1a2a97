/*
 * Drives the recharge, real-name and Alipay binding screens against the shared TestEnv server,
 * checking both what each screen shows and what the server stores for the signed-in user. Payment
 * results are steered through PayTask.answer, which must be set before the click it should answer.
 */
package com.selrazo.ui.recharge

import android.app.Application
import android.os.Looper
import androidx.compose.runtime.remember
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alipay.sdk.app.PayTask
import com.selrazo.Backend
import com.selrazo.TestEnv
import com.selrazo.ui.auth.AuthViewModel
import com.selrazo.waitForText
import java.net.URL
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class RechargeScreensTest {
    @get:Rule val rule = createComposeRule()
    private val server = TestEnv.server

    @Test
    fun rechargeRefusesBadAmountAndPaysOnlyWhenTheTestSaysSo() {
        val phone = TestEnv.signIn()
        lateinit var app: AuthViewModel
        // app is obtained in the same composition only so the test can read its balance at the
        // end.
        rule.setContent { app = viewModel(); RechargeScreen(phone, 0.0, {}, {}, remember { RechargeViewModel() }) }
        val field = rule.onNodeWithText("充值金额（元）")
        field.performTextInput("0")
        rule.onNodeWithText("支付宝支付").performClick()
        rule.waitForText("请输入有效金额")
        field.performTextReplacement("50")
        rule.onNodeWithText("支付宝支付").performClick()
        // answer is still null, so the payment reports 4001: the order counts as cancelled and the
        // balance stays 0.0.
        rule.waitForText("订单已取消")
        assertEquals(0.0, server.user(phone)!!["balance"])
        var payOnMain: Boolean? = null
        // Pulls the order id from the order info (out_trade_no=PAYx&total_amount=50.0 gives PAYx),
        // marks that order paid on the server, and returns 9000, Alipay's success status.
        PayTask.answer = { info ->
            payOnMain = Looper.myLooper() == Looper.getMainLooper()
            server.markPaid(info.substringAfter("out_trade_no=").substringBefore('&')); "9000"
        }
        rule.onNodeWithText("支付宝支付").performClick()
        rule.waitForText("当前余额：💎 50.0")
        assertEquals(false, payOnMain) // payV2 blocks until the payment ends: never on the main thread
        // Idling the main looper on each round lets queued main-thread work run before the
        // AuthViewModel balance is checked.
        rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); app.state.value.balance == 50.0 }
    }

    @Test
    fun fetchingTheAuthPageMakesPollingShowTheName() {
        TestEnv.signIn()
        rule.setContent { RealAuthScreen({}, {}, remember { RealAuthViewModel() }) }
        rule.onNodeWithText("获取认证链接").performClick()
        rule.waitForText("前往支付宝认证")
        rule.onNodeWithText("前往支付宝认证").performClick()
        val opened = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        // Fetching the link the screen opened hits the server's auth page, which verifies the
        // user. Polling must then pick up the name, and advancing the main clock 5 s per round
        // helps it along.
        URL(opened.dataString).readText()
        rule.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            rule.onAllNodesWithText("已实名认证：测试用户").fetchSemanticsNodes().isNotEmpty()
        }
    }

    @Test
    fun bindShowsMaskedAccountAndUnbindClearsIt() {
        val phone = TestEnv.signIn()
        // Real-name verification is done up front by fetching the auth link, because the server
        // refuses to bind an account before it.
        runBlocking { URL(Backend.realAuthStart().getOrThrow()).readText() }
        rule.setContent { AlipayBindScreen({}, {}, {}, remember { AlipayBindViewModel() }) }
        rule.waitForText("绑定支付宝")
        rule.onNodeWithText("绑定支付宝").performClick()
        rule.waitForText("请输入支付宝账号")
        rule.onNodeWithText("支付宝账号").performTextInput("13812345678")
        rule.onNodeWithText("绑定支付宝").performClick()
        rule.waitForText("已绑定：138****678")
        assertEquals("13812345678", server.user(phone)!!["alipayAccount"])
        rule.onNodeWithText("解除绑定").performClick()
        rule.waitForText("绑定支付宝")
        assertEquals(null, server.user(phone)!!["alipayAccount"])
    }
}
