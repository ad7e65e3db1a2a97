package com.selrazo

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BackendTest {
    private val server = TestEnv.server

    @Test
    fun smsSignInKeepsToken() = runBlocking {
        val phone = TestEnv.newPhone()
        Backend.requestSmsCode(phone).getOrThrow()
        val code = server.lastSmsCode(phone)!!
        assertTrue(Backend.verifySmsCode(phone, code).getOrThrow())
        val login = Backend.loginWithCode(phone, code).getOrThrow()
        assertTrue(login.token.isNotBlank())
        assertEquals(phone, Backend.autoLogin(login.token).getOrThrow().phone)
    }
}
