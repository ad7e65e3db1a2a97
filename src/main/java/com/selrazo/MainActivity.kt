/*
 * Sets up the activity's Compose content under the restored theme and gathers the top-level
 * helpers it uses. These cover restoring the theme, fetching the announcement and config, showing
 * and dismissing the announcement, switching between the auth and home screens, and keeping the
 * first-launch protocol flag. Each helper writes directly into MutableState holders passed in by
 * the caller.
 */
package com.selrazo

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import com.selrazo.ui.BottomTab
import com.selrazo.ui.auth.AuthState
import com.selrazo.ui.auth.AuthViewModel
import com.selrazo.ui.home.PublisherReviewViewModel
import com.selrazo.ui.member.MemberViewModel
import com.selrazo.ui.recharge.AlipayBindViewModel
import com.selrazo.ui.recharge.RealAuthViewModel
import com.selrazo.ui.recharge.RechargeViewModel
import com.selrazo.ui.theme.MyAppTheme
import com.selrazo.ui.theme.ThemePreferences
import com.selrazo.ui.theme.ThemeState
import com.selrazo.ui.theme.rememberThemeState
import com.selrazo.ui.withdraw.WithdrawViewModel

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val themeState = rememberThemeState()
            MyAppTheme(theme = themeState.current) { MainActivityContent(this, themeState) }
        }
    }
}

/** 启动时的初始化：恢复保存的主题 */
fun runInitialSetup(activity: MainActivity, themeState: ThemeState) {
    themeState.current = ThemePreferences.load(activity)
}

/** 拉取公告与配置；失败时保持为空 */
suspend fun loadAnnouncement(announcementInfo: MutableState<AnnouncementInfo?>, appConfig: MutableState<AppConfig?>) {
    // The two fetches run one after another. A failure of either leaves its holder at its previous
    // value, and a failed announcement does not stop the config fetch.
    Backend.getAnnouncement().onSuccess { announcementInfo.value = it }
    Backend.getConfig().onSuccess { appConfig.value = it }
}

@Composable
fun AnnouncementTitle(info: AnnouncementInfo) = Text(info.title)

@Composable
fun AnnouncementText(info: AnnouncementInfo) = Text(info.content)

@Composable
fun AnnouncementConfirmButton(announcementInfo: MutableState<AnnouncementInfo?>, info: AnnouncementInfo) =
    TextButton(onClick = { dismissAnnouncement(info, announcementInfo) }) { Text("我知道了") }

fun dismissAnnouncement(info: AnnouncementInfo, announcementInfo: MutableState<AnnouncementInfo?>) {
    // The info is kept with show set to false instead of nulling the holder.
    announcementInfo.value = info.copy(show = false)
}

/** 登录后进入首页；未登录（且不在加载中）时回到登录页 */
fun syncAuthState(authState: AuthState, screen: MutableState<Screen>) {
    if (authState.isLoggedIn) {
        if (screen.value == Screen.Auth) screen.value = Screen.Home
    } else if (!authState.loading) {
        // Login replaces only the Auth screen; any other screen is left as is. A logged-out state
        // changes nothing while loading is true, and once loading ends it sends any screen back to
        // Auth.
        screen.value = Screen.Auth
    }
}

@Composable
fun MainContent(
    activity: MainActivity, screen: MutableState<Screen>, authViewModel: AuthViewModel, authState: AuthState,
    currentTab: MutableState<BottomTab>, memberViewModel: MemberViewModel, teamMemberType: MutableState<String>,
    withdrawViewModel: WithdrawViewModel, rechargeViewModel: RechargeViewModel,
    publisherReviewViewModel: PublisherReviewViewModel, realAuthViewModel: RealAuthViewModel,
    alipayBindViewModel: AlipayBindViewModel,
) {
    // The single State object gets each new authState, so the content remembered below reads
    // current auth without being rebuilt.
    val state = rememberUpdatedState(authState)
    // MainScreenContent is called once per activity instance, with the arguments of that first
    // call. Its result is invoked on every recomposition.
    remember(activity) {
        MainScreenContent(
            activity, screen, authViewModel, state, currentTab, memberViewModel, teamMemberType,
            withdrawViewModel, rechargeViewModel, publisherReviewViewModel, realAuthViewModel, alipayBindViewModel
        )
    }()
}

private const val PROTOCOL_PREFS = "protocol"
private const val KEY_AGREED = "agreed"

/** 读取是否已同意首次启动协议，并在之后同意时记住它 */
suspend fun checkProtocol(activity: MainActivity, protocolAgreed: MutableState<Boolean>, protocolChecked: MutableState<Boolean>) {
    val prefs = activity.getSharedPreferences(PROTOCOL_PREFS, Context.MODE_PRIVATE)
    // A missing key reads as false, so a first launch starts unagreed.
    protocolAgreed.value = prefs.getBoolean(KEY_AGREED, false)
    protocolChecked.value = true
    // snapshotFlow emits the current value first and then each change. collect never completes, so
    // this call suspends until its scope is cancelled. Only true is ever written, so resetting the
    // state to false leaves the stored flag set.
    snapshotFlow { protocolAgreed.value }.collect { if (it) prefs.edit().putBoolean(KEY_AGREED, true).apply() }
}
