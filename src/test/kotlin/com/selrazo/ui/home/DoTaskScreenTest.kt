/*
 * Tests the task screen on its own, with the shared stub server behind Backend. publish()
 * registers a funded publisher, posts tasks in categories named for each test, then signs in a
 * fresh worker, so the screen runs as that worker. open() can accept a task through Backend first,
 * then composes the screen and goes to a category or to the accepted task.
 */
package com.selrazo.ui.home

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selrazo.Backend
import com.selrazo.TestEnv
import com.selrazo.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class DoTaskScreenTest {
    @get:Rule val rule = createComposeRule()

    /** Publishes (title, category) tasks as one user, signs in a new worker; returns the task ids. */
    private fun publish(vararg tasks: Pair<String, String>): List<Long> = runBlocking {
        // The publisher needs a balance, because publishing takes reward × headcount from it: 5 ×
        // 2 = 10 per task.
        TestEnv.signIn(100.0)
        tasks.map { (title, category) -> Backend.publishTask(title, "描述", 5.0, 2, "text", category).getOrThrow().taskId }
            .also { TestEnv.signIn() }
    }

    /** Opens the task hall on the given category, or on 我的接单 after accepting the task through Backend. */
    private fun open(category: String? = null, acceptId: Long? = null, title: String? = null) {
        // Accepting before setContent means the screen's first load already lists the task under
        // 我的接单.
        acceptId?.let { runBlocking { Backend.acceptTask(it).getOrThrow() } }
        rule.setContent { DoTaskScreen({}, {}, {}, {}) }
        // Waits for the category to load from the server before scrolling to it.
        category?.let { rule.waitForText(it); rule.onNodeWithText(it).performScrollTo().performClick() }
        title?.let { rule.onNodeWithText("我的接单").performClick(); rule.waitForText(it); rule.onNodeWithText(it).performClick() }
    }

    @Test
    fun cancelAcceptedTask() {
        val (id) = publish("取消任务C" to "取消C")
        open(acceptId = id, title = "取消任务C")
        rule.onNodeWithText("取消接单").performClick()
        // Waits for the task to leave the screen, then checks that the server also shows the
        // worker holding no tasks.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("取消任务C").fetchSemanticsNodes().isEmpty() }
        assertTrue(runBlocking { Backend.getMyAcceptedTasks().getOrThrow() }.isEmpty())
    }

    @Test
    fun categoryFilterNarrowsList() {
        publish("关注任务F" to "关注F", "评论任务F" to "评论F")
        open(category = "关注F")
        rule.onNodeWithText("关注任务F").assertExists()
        rule.onNodeWithText("评论任务F").assertDoesNotExist()
    }

    @Test
    fun blankCredentialKeepsSubmitDisabled() {
        val (id) = publish("凭证任务B" to "凭证B")
        open(acceptId = id, title = "凭证任务B")
        rule.onNodeWithText("提交凭证").performClick()
        rule.onNodeWithText("提交").assertIsNotEnabled()
        // Input made only of spaces must still leave submit disabled.
        rule.onNode(hasSetTextAction()).performTextInput("   ")
        rule.onNodeWithText("提交").assertIsNotEnabled()
    }
}
