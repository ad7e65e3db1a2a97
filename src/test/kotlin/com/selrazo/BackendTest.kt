/*
 * Robolectric tests that drive the real Backend client against a shared local server from TestEnv
 * and check each flow end to end. The flows are SMS sign-in and invite registration, task escrow
 * and payout, team counts, membership, real-name verification then Alipay binding with withdraw
 * and recharge, refusals, feedback and config, and HTTP failures. Backend keeps one current token,
 * so a test switches identity by signing in again or calling setToken, while server helpers read
 * or change the server's records directly.
 */
package com.selrazo

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BackendTest {
    private val server = TestEnv.server

    /**
     * Returns null for a success, so comparing against an expected message also asserts that the
     * call failed.
     */
    private fun <T> Result<T>.message() = exceptionOrNull()?.message

    @Test
    fun smsSignInKeepsTokenAndRegisterTakesInviter() = runBlocking {
        val phone = TestEnv.newPhone()
        assertEquals("手机号格式不正确", Backend.requestSmsCode("123").message())
        Backend.requestSmsCode(phone).getOrThrow()
        // The code is read from the server's record rather than received by SMS.
        val code = server.lastSmsCode(phone)!!
        assertTrue(Backend.verifySmsCode(phone, code).getOrThrow())
        val login = Backend.loginWithCode(phone, code).getOrThrow()
        assertEquals(phone, Backend.autoLogin(login.token).getOrThrow().phone)
        assertEquals("用户不存在，请先注册", Backend.login(TestEnv.newPhone()).message())
        val invitee = TestEnv.newPhone()
        assertTrue(Backend.register(invitee, login.inviteCode).getOrThrow().token.isNotBlank())
        // Registering with the first user's invite code records that user's phone as the inviter.
        assertEquals(phone, server.user(invitee)!!["inviter"])
        Backend.setToken(login.token)
        Backend.logout()
        assertEquals("未登录", Backend.getBalance().message())
    }

    @Test
    fun taskRoundTripPaysWorkerFromEscrow() = runBlocking {
        val publisher = TestEnv.signIn(balance = 100.0)
        val publisherToken = Backend.getToken()
        val published = Backend.publishTask("关注", "关注账号", 5.0, 2, "screenshot", "社交").getOrThrow()
        // Publishing 2 slots at 5.0 each takes 10.0 up front, so the balance drops from 100 to 90
        // and the escrow holds 10.
        assertEquals(90.0, published.newBalance, 0.0)
        assertEquals(10.0, Backend.getEscrowBalance().getOrThrow(), 0.0)
        val worker = TestEnv.signIn()
        val id = published.taskId
        assertTrue(Backend.acceptTask(id).getOrThrow())
        assertEquals(listOf(id), Backend.getMyAcceptedTasks().getOrThrow().map { it.id })
        Backend.submitTask(id, "截图链接").getOrThrow()
        // Switches back to the publisher, since the worker's sign-in replaced the current token.
        Backend.setToken(publisherToken)
        assertEquals(1, Backend.getMyTaskStats().getOrThrow())
        assertEquals(listOf(id), Backend.getMyPublishedTasks().getOrThrow().map { it.id })
        val sub = Backend.getTaskSubmissions(id).getOrThrow().single()
        assertEquals(worker, sub.userPhone)
        assertTrue(Backend.auditTask(sub.id, "approve", null).getOrThrow().approved)
        // After approval, the worker's balance reads 5.0, one slot's reward.
        assertEquals(5.0, server.user(worker)!!["balance"] as Double, 0.0)
        assertEquals(publisher, server.user(publisher)!!["phone"])
    }

    @Test
    fun teamCountsDirectAndIndirectMembers() = runBlocking {
        val top = TestEnv.newPhone()
        val topToken = server.addUser(top)
        val code = server.user(top)!!["inviteCode"] as String
        val mid = TestEnv.newPhone().also { server.addUser(it, inviterCode = code) }
        server.addUser(TestEnv.newPhone(), inviterCode = server.user(mid)!!["inviteCode"] as String)
        Backend.setToken(topToken)
        val info = Backend.getTeamInfo().getOrThrow()
        // top invited mid, and mid invited a third user, so top sees one direct and one indirect
        // member.
        assertEquals(1 to 1, info.directCount to info.indirectCount)
        assertEquals(listOf(mid), Backend.getTeamMembers("direct").getOrThrow().map { it.phone })
        assertTrue(Backend.getTeamEarnings().getOrThrow().isEmpty())
    }

    @Test
    fun membershipTakesPriceOrShowsServerMessage() = runBlocking {
        TestEnv.signIn(balance = 100.0)
        // Starting from 100, the normal upgrade leaves 2.0, so it cost 98; the advanced upgrade
        // then fails on balance.
        assertEquals(2.0, Backend.upgradeMember("normal").getOrThrow().balance, 0.0)
        assertEquals("余额不足，请先充值", Backend.upgradeMember("advanced").message())
    }

    @Test
    fun realNameThenAlipayBindThenWithdrawAndRecharge() = runBlocking {
        val phone = TestEnv.signIn(balance = 150.0)
        assertEquals("请先完成实名认证", Backend.bindAlipay("a@b.com", "测试用户").message())
        // The test fetches the returned link before checking that the status now reads verified.
        URL(Backend.realAuthStart().getOrThrow()).readText()
        assertTrue(Backend.getAuthStatus().getOrThrow().realNameVerified)
        assertTrue(Backend.bindAlipay("a@b.com", "测试用户").getOrThrow())
        val info = Backend.getWithdrawInfo().getOrThrow()
        assertEquals(listOf(100, 300, 500), info.withdrawOptions)
        // 150 minus 100 leaves 50, and the same request again must fail.
        assertEquals(50.0, Backend.applyWithdraw(100).getOrThrow().newBalance, 0.0)
        assertFalse(Backend.applyWithdraw(100).isSuccess)
        val (sign, order) = Backend.alipayPay("30").getOrThrow()
        assertTrue(sign.isNotBlank())
        // Marks the order paid on the server, after which the balance reads 50 + 30 = 80.
        server.markPaid(order)
        assertEquals(80.0, Backend.getBalance().getOrThrow(), 0.0)
        assertTrue(Backend.unbindAlipay().getOrThrow())
        assertEquals(null, server.user(phone)!!["alipayAccount"])
    }

    @Test
    fun aServerRefusalFailsWithItsMessage() = runBlocking {
        // With no token, each call returns a failure carrying the server's not-signed-in message.
        Backend.setToken(null)
        assertEquals("未登录", Backend.realAuthStart().message())
        assertEquals("未登录", Backend.alipayPay("30").message())
        assertEquals("未登录", Backend.getAuthStatus().message())
        assertEquals("未登录", postAlipayBound("/alipay/bind", mapOf("account" to "a@b.com", "realName" to "测试用户")).message())
    }

    @Test
    fun feedbackAnnouncementConfigAndUpdate() = runBlocking {
        val phone = TestEnv.signIn()
        assertTrue(Backend.submitFeedback("很好用").getOrThrow())
        assertEquals(listOf("很好用"), server.user(phone)!!["feedback"])
        assertEquals("反馈内容不能为空", Backend.submitFeedback(" ").message())
        // The announcement is set directly on the server, and clearing it makes the client report
        // show as false.
        server.announcement = Triple("通知", "系统维护", "2")
        assertEquals("系统维护", Backend.getAnnouncement().getOrThrow().content)
        server.announcement = null
        assertFalse(Backend.getAnnouncement().getOrThrow().show)
        assertTrue(Backend.getConfig().getOrThrow().features.rechargeEnabled)
        assertEquals(BuildConfig.VERSION_NAME, Backend.checkUpdate().getOrThrow().latestVersion)
    }

    @Test
    fun httpErrorAndEmptyBodyFail() = runBlocking {
        val empty = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // Replies 200 with a length of -1, which HttpServer treats as no response body.
            createContext("/") { it.sendResponseHeaders(200, -1); it.close() }
            start()
        }
        try {
            // Backend is pointed at a base path the server does not serve, to get a 404. The test
            // relies on the base URL being read from this property on each call.
            System.setProperty("selrazo.baseUrl", server.baseUrl + "/missing")
            assertEquals("HTTP 404", Backend.getAnnouncement().message())
            System.setProperty("selrazo.baseUrl", "http://127.0.0.1:${empty.address.port}")
            assertTrue(Backend.getTasks().isFailure)
            assertTrue(Backend.login("13900000000").isFailure)
        } finally {
            // Restored in finally so later tests still reach the shared server even if an
            // assertion fails.
            System.setProperty("selrazo.baseUrl", server.baseUrl)
            empty.stop(0)
        }
    }
}
