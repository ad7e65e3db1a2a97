/*
 * Withdraws for a user who starts with 150, after real-name verification and Alipay binding are
 * done straight through Backend. Then it checks that the screen, the server record and
 * AuthViewModel all show 50.0.
 */
package com.selrazo.ui.withdraw

import androidx.compose.runtime.remember
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selrazo.Backend
import com.selrazo.TestEnv
import com.selrazo.ui.auth.AuthViewModel
import com.selrazo.waitForText
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class WithdrawScreenTest {
    @get:Rule val rule = createComposeRule()

    @Test
    fun withdrawingAnOptionLowersTheBalance() {
        val phone = TestEnv.signIn(150.0)
        runBlocking {
            URL(Backend.realAuthStart().getOrThrow()).readText()
            Backend.bindAlipay("13812345678", "测试用户").getOrThrow()
        }
        lateinit var app: AuthViewModel
        rule.setContent { app = viewModel(); WithdrawScreen({}, remember { WithdrawViewModel() }) }
        // Waiting for an option label means the withdraw info has loaded.
        rule.waitForText("💎 100")
        // The server offers 100, 300 and 500, so with 150 the two larger options show 余额不足 and the
        // first selectable option is 100.
        rule.onAllNodesWithText("余额不足").assertCountEquals(2)
        rule.onAllNodes(isSelectable())[0].performClick()
        rule.onNodeWithText("确认提现 💎 100").performScrollTo().performClick()
        rule.waitForText("提现申请已提交")
        rule.onNodeWithText("剩余余额：💎 50.0", substring = true).assertExists()
        assertEquals(50.0, TestEnv.server.user(phone)!!["balance"])
        assertEquals(50.0, app.state.value.balance, 0.0)
    }
}
