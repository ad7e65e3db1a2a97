/*
 * Checks the home tab's team figures. A second user signs up with the first user's invite code.
 * The tab, composed as the inviter, must then show one direct member, masked as the first three
 * and last four digits, and the given balance with two decimals.
 */
package com.selrazo.ui.home

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selrazo.Backend
import com.selrazo.TestEnv
import com.selrazo.waitForText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class HomeTabContentTest {
    @get:Rule val rule = createComposeRule()

    @Test
    fun showsTeamStatsAndListsDirectMember() {
        val server = TestEnv.server
        val inviter = TestEnv.newPhone()
        val token = server.addUser(inviter, 0.0)
        val member = TestEnv.signIn(inviterCode = server.user(inviter)!!["inviteCode"] as String)
        // TestEnv.signIn switched Backend to the member, so the inviter's token is restored before
        // the tab loads its team.
        Backend.setToken(token)
        rule.setContent { HomeTabContent(inviter, 12.5, {}, {}, {}, {}, {}) }
        rule.waitForText("直推人员 1")
        rule.onNodeWithText("间推人员 0").assertExists()
        rule.onNodeWithText("💎 12.50").assertExists()
        rule.onNodeWithText("直推人员 1").performClick()
        rule.onNodeWithText("直推人员（共1人）").assertExists()
        rule.onNodeWithText("${member.take(3)}****${member.takeLast(4)}").assertExists()
    }
}
