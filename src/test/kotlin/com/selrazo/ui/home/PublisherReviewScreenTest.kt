/*
 * Tests publishing and reviewing tasks through PublisherReviewViewModel against the stub server.
 * One test switches between the publish form and the review list within one composition that
 * shares the view model and the activity's AuthViewModel; it checks that escrow reaches both the
 * server and the app balance. Another points Backend at a local HttpServer that holds back the
 * reply for task 1, to show that an earlier request's late answer cannot replace the later one.
 * submitted() sets up a task with one worker's submission and opens it as the publisher.
 */
package com.selrazo.ui.home

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.test.ext.junit.runners.AndroidJUnit4
import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.selrazo.Backend
import com.selrazo.PublishedTaskItem
import com.selrazo.TestEnv
import com.selrazo.ui.auth.AuthViewModel
import com.selrazo.waitForText
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class PublisherReviewScreenTest {
    @get:Rule val rule = createComposeRule()
    private val server = TestEnv.server

    /**
     * Fields are found by their labels. The button lies below the fold, so it is scrolled to
     * first.
     */
    private fun fillForm(title: String, reward: String, total: String) {
        rule.onNodeWithText("任务标题").performTextInput(title)
        rule.onNodeWithText("任务描述").performTextInput("关注后截图")
        rule.onNodeWithText("单人奖励 💎").performTextInput(reward)
        rule.onNodeWithText("人数").performTextInput(total)
        rule.onNodeWithText("确认发布").performScrollTo().performClick()
    }

    @Test
    fun publishTakesEscrowAndListsTask() {
        val phone = TestEnv.signIn(100.0)
        // Captured from the composition so the test can read and change the balance the app holds.
        lateinit var app: AuthViewModel
        rule.setContent {
            app = viewModel()
            val vm = remember { PublisherReviewViewModel() }
            var publishing by remember { mutableStateOf(true) }
            // Leaving the publish screen sets publishing to false, and the review screen's 发布任务
            // action sets it back to true, keeping the same view model.
            if (publishing) PublishTaskScreen({ publishing = false }, {}, 100.0, vm) else PublisherReviewScreen({}, { publishing = true }, vm)
        }
        fillForm("关注公众号", "5", "2")
        rule.waitForText("发布成功！")
        // Escrow is reward × headcount: 5 × 2 = 10, which leaves 100 − 10 = 90 both on the server
        // and in AuthViewModel.
        rule.onNodeWithText("托管金额 💎 10").assertExists()
        assertEquals(90.0, server.user(phone)!!["balance"])
        assertEquals(90.0, app.state.value.balance, 0.0)
        rule.onNodeWithContentDescription("返回").performClick() // leaves the result shown
        rule.waitForText("关注公众号")
        app.updateBalance(50.0)
        rule.onNodeWithContentDescription("发布任务").performClick()
        rule.onNodeWithText("任务标题").assertExists()
        assertEquals(50.0, app.state.value.balance, 0.0)
    }

    @Test
    fun tooLittleBalanceShowsServerMessage() {
        val phone = TestEnv.signIn(1.0)
        // With a balance of 1.0 the server refuses the 10 of escrow; its message is shown and the
        // balance is left untouched.
        rule.setContent { PublishTaskScreen({}, {}, 1.0, remember { PublisherReviewViewModel() }) }
        fillForm("点赞", "5", "2")
        rule.waitForText("余额不足")
        assertEquals(1.0, server.user(phone)!!["balance"])
    }

    /** A published task with one worker's submission; the publisher is signed in again. Returns the worker's token. */
    private fun submitted(title: String): String = runBlocking {
        TestEnv.signIn(100.0)
        // Kept so the publisher can be signed back in after the worker acts.
        val publisher = Backend.getToken()
        // Headcount is 1 and reward is 5.0, so an approval pays the worker exactly 5.
        val id = Backend.publishTask(title, "desc", 5.0, 1, "screenshot", "").getOrThrow().taskId
        val worker = server.addUser(TestEnv.newPhone())
        Backend.setToken(worker)
        Backend.acceptTask(id).getOrThrow()
        Backend.submitTask(id, "截图已上传").getOrThrow()
        Backend.setToken(publisher)
        rule.setContent { PublisherReviewScreen({}, {}, remember { PublisherReviewViewModel() }) }
        rule.waitForText(title)
        rule.onNodeWithText(title).performClick()
        rule.waitForText("凭证：截图已上传")
        worker
    }

    @Test
    fun aLateReplyForAnEarlierTaskLeavesTheNewerOnesSubmissions() {
        val release = CountDownLatch(1)
        // Task 1's submissions are answered only after task 2's
        val slow = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            executor = Executors.newCachedThreadPool()
            createContext("/") { ex ->
                val id = ex.requestURI.path.split('/')[3]
                // Requests for task 1 block on the latch, while the cached pool lets the request
                // for task 2 go through.
                if (id == "1") release.await()
                val body = """{"code":0,"data":[{"id":$id}]}""".toByteArray()
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.use { it.write(body) }
            }
            start()
        }
        try {
            // Backend reads this property, so calls made from here on go to the slow server. The
            // finally block restores the stub's address.
            System.setProperty("selrazo.baseUrl", "http://127.0.0.1:${slow.address.port}")
            val vm = PublisherReviewViewModel()
            vm.selectTask(PublishedTaskItem(id = 1))
            vm.selectTask(PublishedTaskItem(id = 2))
            // The first wait ends when task 2's answer arrives, while task 1's answer is still
            // held.
            rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); vm.state.value.submissions.isNotEmpty() }
            release.countDown()
            // After the release, waits until the view model has no running child jobs, so task 1's
            // reply has been handled or dropped before the assertion.
            rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); vm.viewModelScope.coroutineContext.job.children.none() }
            // Task 2 was selected last, so only its submission may remain.
            assertEquals(listOf(2L), vm.state.value.submissions.map { it.id })
        } finally {
            System.setProperty("selrazo.baseUrl", server.baseUrl)
            slow.stop(0)
        }
    }

    @Test
    fun approvePaysWorker() {
        val worker = submitted("下载应用")
        rule.onNodeWithText("通过").performClick()
        rule.waitForText("已通过，💎 已打款")
        Backend.setToken(worker)
        assertEquals(5.0, runBlocking { Backend.getBalance().getOrThrow() }, 0.0)
    }
}
