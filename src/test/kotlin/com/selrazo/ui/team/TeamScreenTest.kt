/*
 * Checks the team screens against the TestEnv server: the member counts and list, copying the
 * invite code, and the QR page. Users are added straight on the server with an inviter's code, so
 * the team tree exists before the screen loads.
 */
package com.selrazo.ui.team

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selrazo.TestEnv
import com.selrazo.waitForText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class TeamScreenTest {
    @get:Rule val rule = createComposeRule()
    private val server = TestEnv.server

    private fun codeOf(phone: String) = server.user(phone)!!["inviteCode"] as String

    @Test
    fun teamShowsCountsAndOpensDirectMembers() {
        val me = TestEnv.signIn()
        val direct = TestEnv.newPhone()
        server.addUser(direct, 0.0, codeOf(me))
        // me now has one direct member (direct) and one indirect member, the user that direct
        // invited, so both counts read 1.
        server.addUser(TestEnv.newPhone(), 0.0, codeOf(direct))
        // type switches the content. TeamScreen's fifth callback sets it, which replaces the
        // screen with the member list for that type.
        var type by mutableStateOf<String?>(null)
        rule.setContent {
            val t = type
            if (t == null) TeamScreen({}, {}, {}, {}, { type = it }, {}) else TeamMembersScreen(t) {}
        }
        rule.waitForText("直推成员（1）")
        rule.onNodeWithText("间接成员（1）").assertExists()
        rule.onNodeWithText("直推成员（1）").performClick()
        rule.waitForText(direct)
    }

    @Test
    fun inviteCodeLandsOnClipboard() {
        val me = TestEnv.signIn()
        lateinit var context: Context
        // The context is captured from the composition so the clipboard service can be reached
        // afterwards.
        rule.setContent { context = LocalContext.current; InviteShareScreen {} }
        rule.waitForText("复制邀请码")
        rule.onNodeWithText("复制邀请码").performScrollTo().performClick()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(codeOf(me), clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun qrPageRendersInviteCode() {
        var code by mutableStateOf("")
        rule.setContent { QrCodeScreen(code) {} }
        rule.onNodeWithText("暂无邀请码").assertExists()
        // Changing the state recomposes the page, and the assertions that follow wait for that.
        code = "AB12CD"
        rule.onNodeWithContentDescription("邀请二维码").assertExists()
        rule.onNodeWithText("我的邀请码：AB12CD").assertExists()
    }
}
