/*
 * Buys the first membership tier on MemberScreen against the stub server. It checks both the
 * server balance and the balance that the screen passes to its update callback, which is stored in
 * appBalance. A purchase costing 98 leaves 100 − 98 = 2. With 50 the server refuses: the balance
 * is unchanged and the callback never fires, so appBalance stays null.
 */
package com.selrazo.ui.member

import androidx.compose.runtime.remember
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selrazo.TestEnv
import com.selrazo.waitForText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MemberScreenTest {
    @get:Rule val rule = createComposeRule()
    private val server = TestEnv.server
    private var appBalance: Double? = null

    private fun buyNormal(balance: Double): String {
        val phone = TestEnv.signIn(balance)
        rule.setContent { MemberScreen(phone, balance, {}, { appBalance = it }, remember { MemberViewModel() }) }
        // Several nodes read 立即开通; [0] is the first tier's button.
        rule.onAllNodesWithText("立即开通")[0].performClick()
        rule.onNodeWithText("确认支付").performClick()
        return phone
    }

    @Test
    fun buyingATierTakesItsPrice() {
        val phone = buyNormal(100.0)
        rule.waitForText("开通成功", substring = true)
        rule.onNodeWithText("本次消费: 98 💎").assertExists()
        assertEquals(2.0, server.user(phone)!!["balance"])
        assertEquals(2.0, appBalance)
    }

    @Test
    fun shortBalanceShowsServerMessage() {
        val phone = buyNormal(50.0)
        rule.waitForText("余额不足，请先充值")
        assertEquals(50.0, server.user(phone)!!["balance"])
        assertEquals(null, appBalance)
    }
}
