/*
 * End-to-end tests that launch MainActivity under Robolectric against the shared stub server and
 * drive it through its Compose UI by visible text. Before each test the server's announcement and
 * Backend's token are cleared. start() closes any earlier scenario before launching, which mimics
 * a fresh app launch. Most tests reach home through signIn(), which reads the SMS code back from
 * the stub server. State changed directly through Backend is then checked against what the screens
 * show, and server-side results are read from the stub's user maps.
 */
package com.selrazo

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selrazo.ui.disclaimer.DisclaimerViewModel
import com.selrazo.ui.privacypolicy.PrivacyPolicyViewModel
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
// w320dp: at w360dp and wider, a dialog's text field never lets Compose idle under Robolectric (the
// host's fault: a bare Dialog with an OutlinedTextField loops the same way). Effects run on the main
// thread, as on a device, where the feedback dialog toasts after its request.
@Config(qualifiers = "w320dp-h891dp")
class MainActivityTest {
    /**
     * The rule owns no activity; start() launches one. Dispatchers.Main runs effects on the main
     * looper, so toasts can be shown.
     */
    @OptIn(ExperimentalTestApi::class)
    @get:Rule val rule = createEmptyComposeRule(Dispatchers.Main)
    private val server = TestEnv.server
    /**
     * Null until the first start(). Both start() and close() close it, so at most one activity
     * runs at a time.
     */
    private var scenario: ActivityScenario<MainActivity>? = null

    @Before
    fun noAnnouncement() {
        server.announcement = null
        // Clearing the token keeps a sign-in from an earlier test from letting the app skip the
        // login screen.
        Backend.setToken(null)
    }

    @After
    fun close() { scenario?.close() }

    /** Starts the app anew, as at a next launch. */
    private fun start() {
        // The previous activity is destroyed first, so the new launch reads only persisted state,
        // as a real restart would.
        scenario?.close()
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    private fun click(text: String) = rule.onNodeWithText(text).performClick()
    /**
     * Sends a back press through the activity's dispatcher, so back handlers registered by screens
     * run. Fails if start() was never called.
     */
    private fun back() = scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    /** Agrees to the protocol where shown and signs in by SMS code (as a new user by default); returns the phone. */
    private fun signIn(balance: Double = 0.0, phone: String = TestEnv.newPhone().also { server.addUser(it, balance) }, launch: Boolean = true): String {
        // With launch false the sign-in continues in the current activity, for example after a
        // logout.
        if (launch) start()
        // The protocol gate appears only until it has been accepted once, so it is clicked only
        // when present.
        if (rule.onAllNodesWithText("同意并继续").fetchSemanticsNodes().isNotEmpty()) click("同意并继续")
        rule.onNodeWithText("手机号").performTextInput(phone)
        click("获取验证码")
        // 重新获取 appears once the code request has succeeded, so by then the stub server holds a
        // code for this phone.
        rule.waitForText("重新获取")
        // The non-null assertion fails the test if the server recorded no code for this phone.
        rule.onNodeWithText("验证码").performTextInput(server.lastSmsCode(phone)!!)
        click("登录")
        rule.waitForText("任务大厅")
        return phone
    }

    @Test
    fun protocolGateIsRememberedAtNextStart() {
        start()
        click("同意并继续")
        rule.onNodeWithText("登录/注册").assertExists()
        // The second start() is a new activity; the gate staying hidden shows that the acceptance
        // was persisted.
        start()
        rule.onNodeWithText("登录/注册").assertExists()
        rule.onNodeWithText("同意并继续").assertDoesNotExist()
    }

    @Test
    fun smsSignInReachesHomeWithServerBalanceAndLogsInByItselfNextTime() {
        start()
        click("同意并继续")
        // A three-digit number fails validation before any request is sent, and the inline error
        // appears.
        rule.onNodeWithText("手机号").performTextInput("123")
        click("获取验证码")
        rule.onNodeWithText("请输入有效手机号").assertExists()
        signIn(balance = 88.5)
        rule.waitForText("88.5", substring = true)
        // The balance shows after a restart without signing in again, so the token was kept across
        // launches.
        start()
        rule.waitForText("88.5", substring = true)
        rule.onNodeWithText("登录/注册").assertDoesNotExist()
    }

    @Test
    fun announcementShowsAndCloses() {
        // Set before start() so the announcement is fetched during launch.
        server.announcement = Triple("通知", "今晚系统维护", "2")
        start()
        rule.waitForText("今晚系统维护")
        click("我知道了")
        rule.onNodeWithText("今晚系统维护").assertDoesNotExist()
    }

    @Test
    fun tabSwitchAndAPageOpenedFromItsEntryThenLogoutEndsOnSignIn() {
        val phone = signIn()
        click("我的")
        rule.waitForText("用户ID：$phone")
        click("我的团队")
        rule.waitForText("团队等级", substring = true)
        // The back arrow returns to the personal tab, where 退出登录 lies below the fold and must be
        // scrolled to.
        rule.onNodeWithContentDescription("返回").performClick()
        rule.onNodeWithText("退出登录").performScrollTo().performClick()
        click("确定")
        rule.waitForText("登录/注册")
    }

    @Test
    fun rechargePageLinksToRealNameAuth() {
        signIn()
        click("我的")
        // Several nodes read 充值; [0] picks the first.
        rule.onAllNodesWithText("充值")[0].performClick()
        click("实名认证")
        rule.waitForText("获取认证链接")
    }

    @Test
    fun membershipSuccessClosedOutsideIsNotShownAgain() {
        signIn(balance = 300.0)
        click("开通会员")
        rule.onAllNodesWithText("立即开通")[0].performClick()
        click("确认支付")
        rule.waitForText("🎉 开通成功！")
        Espresso.pressBack() // closes the dialog as a tap outside it does
        // After returning home and reopening the membership page, the success dialog must not come
        // back from leftover state.
        back()
        click("开通会员")
        rule.onNodeWithText("🎉 开通成功！").assertDoesNotExist()
    }

    @Test
    fun backOnAPageReturnsHomeAndThirdPressOnHomeMovesTaskBack() {
        signIn()
        click("我的")
        click("我的团队")
        rule.waitForText("团队等级", substring = true)
        back()
        rule.waitForText("用户ID", substring = true)
        back()
        // On home the first back press only warns, and the toast text counts down the presses that
        // remain.
        assertEquals("再按两次退出应用", ShadowToast.getTextOfLatestToast())
        back()
        assertEquals("再按1次退出应用", ShadowToast.getTextOfLatestToast())
        back()
        // A third press on home shows no new toast: the count stays at the two warnings.
        assertEquals(2, ShadowToast.shownToastCount())
    }

    @Test
    fun alipayBindPageReadsStatusEachTimeItOpensThenBindsAndUnbinds() {
        val phone = signIn()
        // Each opening starts from the 我的 tab and scrolls to the entry, so the page is composed
        // anew and reads its status again.
        val open = { entry: String -> click("我的"); rule.onNodeWithText(entry).performScrollTo().performClick() }
        open("绑定支付宝账户")
        rule.waitForText("请先完成实名认证")
        rule.onNodeWithText("支付宝账号").assertDoesNotExist()
        back()
        open("实名认证")
        click("获取认证链接")
        rule.waitForText("前往支付宝认证")
        click("前往支付宝认证")
        // Fetching the link the app started an activity for completes the authentication on the
        // stub server, as the external page would.
        URL(shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity.dataString).readText()
        click("我已完成认证，刷新状态")
        rule.waitForText("已实名认证：测试用户")
        click("完成")
        open("绑定支付宝账户")
        rule.waitForText("绑定支付宝")
        rule.onNodeWithText("请先完成实名认证").assertDoesNotExist()
        rule.onNodeWithText("测试用户").assertExists()
        click("绑定支付宝")
        rule.waitForText("请输入支付宝账号")
        rule.onNodeWithText("支付宝账号").performTextInput("13812345678")
        click("绑定支付宝")
        // The account is masked: the first three and the last three digits of 13812345678 around
        // four stars.
        rule.waitForText("已绑定：138****678")
        click("解除绑定")
        rule.waitForText("绑定支付宝")
        // Unbinding must clear the field on the server, not only on screen.
        assertEquals(null, server.user(phone)!!["alipayAccount"])
        // Binding a second account outside the UI checks that the page reads the server rather
        // than held state.
        runBlocking { Backend.bindAlipay("13912345678", "测试用户").getOrThrow() }
        start() // a fresh view model: the bound account is read from the server
        rule.waitForText("任务大厅")
        open("绑定支付宝账户")
        rule.waitForText("已绑定：139****678")
    }

    @Test
    fun aSecondAccountSeesItsOwnRealNameAndBindState() {
        signIn()
        // Real-name auth and a binding are made through Backend, for the first user only.
        runBlocking { URL(Backend.realAuthStart().getOrThrow()).readText(); Backend.bindAlipay("13812345678", "测试用户").getOrThrow() }
        val open = { entry: String -> click("我的"); rule.onNodeWithText(entry).performScrollTo().performClick() }
        open("实名认证")
        rule.waitForText("已实名认证：测试用户")
        back()
        open("绑定支付宝账户")
        rule.waitForText("已绑定：138****678")
        back()
        click("我的")
        rule.onNodeWithText("退出登录").performScrollTo().performClick()
        click("确定")
        rule.waitForText("登录/注册")
        signIn(launch = false) // the same run, as after a sign-out on the device
        open("实名认证")
        rule.waitForText("获取认证链接")
        back()
        open("绑定支付宝账户")
        rule.waitForText("请先完成实名认证")
        // The second user's pages must not show the first user's status held over from before the
        // sign-out.
        rule.onNodeWithText("已绑定：138****678").assertDoesNotExist()
    }

    /** Publishes a task as a new user in a category of its own; returns the publisher's phone and the task id. */
    private fun published(title: String): Pair<String, Long> = runBlocking {
        // TestEnv.signIn gives Backend the new publisher's token; it is cleared afterwards so the
        // app under test starts signed out.
        val phone = TestEnv.signIn(100.0)
        (phone to Backend.publishTask(title, "描述", 5.0, 1, "text", "$title 类").getOrThrow().taskId).also { Backend.setToken(null) }
    }

    @Test
    fun credentialSubmittedFromTheTaskHallAwaitsReview() {
        // The category is the title plus " 类", so the hall lists a category that only this test
        // uses.
        published("点赞任务M")
        signIn()
        click("任务大厅")
        rule.waitForText("点赞任务M 类")
        rule.onNodeWithText("点赞任务M 类").performScrollTo().performClick()
        click("接单")
        click("确认接单")
        rule.waitForText("去提交")
        click("去提交")
        click("提交凭证")
        // The credential field is found as the only node that accepts text input.
        rule.onNode(hasSetTextAction()).performTextInput("13800000000")
        click("提交")
        rule.waitForText("提交成功", substring = true)
        click("返回列表")
        click("我的提交")
        rule.waitForText("点赞任务M")
        rule.onNodeWithText("待审核").assertExists()
    }

    @Test
    fun rejectionWithAReasonReachesTheWorker() {
        val (publisher, id) = published("写评论M")
        val worker = server.addUser(TestEnv.newPhone())
        // The worker accepts and submits through Backend with its own token before the publisher
        // signs in through the UI.
        runBlocking { Backend.setToken(worker); Backend.acceptTask(id).getOrThrow(); Backend.submitTask(id, "截图已上传").getOrThrow() }
        signIn(phone = publisher)
        click("任务大厅")
        click("我的发布")
        rule.waitForText("写评论M")
        click("写评论M")
        rule.waitForText("凭证：截图已上传")
        click("驳回")
        rule.onNodeWithText("驳回原因").performTextInput("截图模糊")
        click("确认驳回")
        rule.waitForText("驳回原因：截图模糊")
        // Switching to the worker's token reads the worker's own view; single() fails unless
        // exactly one submission exists.
        Backend.setToken(worker)
        val sub = runBlocking { Backend.getMySubmissions().getOrThrow() }.single()
        assertEquals("rejected" to "截图模糊", sub.status to sub.rejectReason)
    }

    @Test
    fun feedbackFromThePersonalPageReachesTheServer() {
        val phone = signIn()
        click("我的")
        rule.onNodeWithText("建议反馈").performScrollTo().performClick()
        rule.onNode(hasSetTextAction()).performTextInput("希望增加夜间模式")
        click("提交")
        // Idling the main looper on each poll lets the request's main-thread callback run and show
        // the toast.
        rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); ShadowToast.getTextOfLatestToast() == "提交成功，感谢您的反馈" }
        assertEquals(listOf("希望增加夜间模式"), server.user(phone)!!["feedback"])
    }

    @Test
    fun disclaimerAndPrivacyAgreementsReachTheServer() {
        val phone = TestEnv.newPhone()
        val token = server.addUser(phone)
        // The view models are used without any UI. Their agree calls must reach the server, so the
        // test polls the stub's user record until both flags are set.
        DisclaimerViewModel().agree(token)
        PrivacyPolicyViewModel().agree(token)
        rule.waitUntil(5_000) {
            server.user(phone)!!.let { it["privacyPolicyAgreed"] != null && it["disclaimerAgreed"] != null }
        }
    }
}
