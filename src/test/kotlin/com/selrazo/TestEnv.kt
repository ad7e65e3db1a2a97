/*
 * Shares one stub server per Robolectric sandbox across test classes. Its first use installs a
 * fake Android key store, starts the server and points selrazo.baseUrl at it. Phone numbers come
 * from a counter, and signIn registers a user and hands that user's token to Backend.
 */
package com.selrazo

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import com.selrazo.stub.FakeAndroidKeyStore
import com.selrazo.stub.StubServer

/** The stand-in server for the tests, started once per sandbox; Backend points at it. */
object TestEnv {
    val server: StubServer by lazy {
        FakeAndroidKeyStore.install()
        StubServer().start().also { System.setProperty("selrazo.baseUrl", it.baseUrl) }
    }

    /**
     * Counts the numbers handed out. The first is 13900000001, and %04d keeps numbers at eleven
     * digits up to 9999.
     */
    private var phones = 0

    /** A phone number no user has yet. */
    fun newPhone(): String = "1390000%04d".format(++phones)

    /** Adds a user on the server and signs Backend in as it; returns the phone. */
    fun signIn(balance: Double = 0.0, inviterCode: String? = null): String =
        newPhone().also { Backend.setToken(server.addUser(it, balance, inviterCode)) }
}

/** Waits until a node shows [text] (network calls run on other threads). */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false, millis: Long = 10_000) =
    waitUntil(millis) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }
