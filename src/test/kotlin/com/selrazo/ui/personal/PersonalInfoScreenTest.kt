/*
 * Tests PersonalInfoScreen and PaymentBindScreen against the stub server, with effects on the main
 * thread. show() composes the personal screen with fixed values and no-op callbacks, stores the
 * activity-scoped AuthViewModel in vm, and sets loggedOut when the last callback fires. The logout
 * and delete tests set isLoggedIn first, so that its clearing can be seen; the delete test also
 * points Backend at a missing path to force a failure. The QR test replaces the activity result
 * registry, so the image picker returns a fixed URI at once.
 */
package com.selrazo.ui.personal

import android.net.Uri
import android.os.Looper
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selrazo.Backend
import com.selrazo.TestEnv
import com.selrazo.ui.auth.AuthViewModel
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class PersonalInfoScreenTest {
    // Effects on the main thread, as on a device: the feedback dialog toasts after its request
    @OptIn(ExperimentalTestApi::class)
    @get:Rule val rule = createComposeRule(Dispatchers.Main)
    private val server = TestEnv.server
    /**
     * Set inside setContent, so it can be read only after show().
     */
    private lateinit var vm: AuthViewModel
    private var loggedOut = false

    private fun show() = rule.setContent {
        vm = viewModel()
        PersonalInfoScreen("u1", 0.0, "C1", {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}) { loggedOut = true }
    }

    /**
     * Opens an entry, then accepts its confirmation dialog.
     */
    private fun confirm(entry: String) {
        rule.onNodeWithText(entry).performScrollTo().performClick()
        rule.onNodeWithText("确定").performClick()
    }

    @Test
    fun feedbackReachesServerAndBlankIsRefused() {
        val phone = TestEnv.signIn()
        show()
        rule.onNodeWithText("建议反馈").performScrollTo().performClick()
        rule.onNodeWithText("提交").performClick()
        // The blank check makes no request, so waiting for idle is enough before reading the
        // toast.
        rule.waitForIdle()
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        rule.onNode(hasSetTextAction()).performTextInput("希望任务能按奖励排序")
        rule.onNodeWithText("提交").performClick()
        // Idling the main looper on each poll lets the request's main-thread continuation run.
        rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); server.user(phone)!!["feedback"] == listOf("希望任务能按奖励排序") }
    }

    @Test
    fun logoutClearsSignedInState() {
        TestEnv.signIn()
        show()
        vm.updateState { it.copy(isLoggedIn = true) }
        confirm("退出登录")
        // Main-thread work (Backend.logout resumes there) runs only when the main looper idles.
        rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); Backend.getToken() == null }
        assertFalse(vm.state.value.isLoggedIn)
        assertTrue(loggedOut)
    }

    @Test
    fun deleteAccountRemovesUserOnServerAndAFailureKeepsIt() {
        val phone = TestEnv.signIn()
        show()
        vm.updateState { it.copy(isLoggedIn = true) }
        // Every request now gets the stub's not-found reply, so the deletion fails. The finally
        // block restores the address even if the wait times out.
        System.setProperty("selrazo.baseUrl", server.baseUrl + "/missing")
        try {
            confirm("注销账户")
            rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); vm.state.value.errorMessage != null }
        } finally {
            System.setProperty("selrazo.baseUrl", server.baseUrl)
        }
        // The failure shows as 注销失败 with the server's message and leaves the user signed in.
        assertEquals("注销失败: not found" to true, vm.state.value.errorMessage to vm.state.value.isLoggedIn)
        // The user record on the server must still be marked as not deleted.
        assertEquals(false, server.user(phone)!!["deleted"])
        // Retried against the restored address, the deletion goes through and the logged-out
        // callback fires.
        confirm("注销账户")
        rule.waitUntil(10_000) { server.user(phone)!!["deleted"] == true }
        assertTrue(loggedOut)
    }

    @Test
    fun pickedQrImageReachesOnWechatBind() {
        val image = Uri.parse("content://media/external/images/media/7")
        var bound: Pair<String, Uri?>? = null
        val owner = object : ActivityResultRegistryOwner {
            override val activityResultRegistry = object : ActivityResultRegistry() {
                // Every launch, whatever its contract, is answered at once with the fixed image,
                // so no picker activity is needed.
                override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
                    dispatchResult(requestCode, image)
                }
            }
        }
        rule.setContent {
            CompositionLocalProvider(LocalActivityResultRegistryOwner provides owner) {
                PaymentBindScreen(PaymentType.WECHAT, "u1", {}) { name, uri -> bound = name to uri }
            }
        }
        rule.onNodeWithText("选择图片").performClick()
        rule.onNodeWithText("提交").performClick()
        // The bind callback must receive a name made of "wechat_qr_" and the user id u1, together
        // with the picked URI.
        assertEquals("wechat_qr_u1" to image, bound)
    }
}
