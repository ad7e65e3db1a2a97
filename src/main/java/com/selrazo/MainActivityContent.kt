/*
 * Builds the root Compose UI for MainActivity. It obtains the screen view models, runs one-time
 * setup and announcement loading, and keeps navigation state in remembered holders. Auth state
 * collected from AuthViewModel is passed to syncAuthState, which updates the current screen
 * whenever login or loading status changes. While the loaded announcement is flagged to show, a
 * dialog appears over the content. All holders and view models go down to MainContent inside a
 * full-size themed Surface.
 */
package com.selrazo

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.selrazo.ui.BottomTab
import com.selrazo.ui.auth.AuthViewModel
import com.selrazo.ui.home.PublisherReviewViewModel
import com.selrazo.ui.member.MemberViewModel
import com.selrazo.ui.recharge.AlipayBindViewModel
import com.selrazo.ui.recharge.RealAuthViewModel
import com.selrazo.ui.recharge.RechargeViewModel
import com.selrazo.ui.theme.ThemeState
import com.selrazo.ui.withdraw.WithdrawViewModel

@Composable
fun MainActivityContent(activity: MainActivity, themeState: ThemeState) {
    // Each view model comes from the nearest ViewModelStoreOwner, so the same instances are reused
    // across recompositions.
    val authViewModel = viewModel<AuthViewModel>()
    val withdrawViewModel = viewModel<WithdrawViewModel>()
    val rechargeViewModel = viewModel<RechargeViewModel>()
    val memberViewModel = viewModel<MemberViewModel>()
    val publisherReviewViewModel = viewModel<PublisherReviewViewModel>()
    val realAuthViewModel = viewModel<RealAuthViewModel>()
    val alipayBindViewModel = viewModel<AlipayBindViewModel>()

    authViewModel.init(activity)

    LaunchedEffect(Unit) { runInitialSetup(activity, themeState) }

    val authState by authViewModel.state.collectAsState()
    // Starts on the auth screen; syncAuthState replaces it once auth status is known.
    val screen = remember { mutableStateOf<Screen>(Screen.Auth) }
    val currentTab = remember { mutableStateOf(BottomTab.HOME) }
    val announcementInfo = remember { mutableStateOf<AnnouncementInfo?>(null) }
    val appConfig = remember { mutableStateOf<AppConfig?>(null) }
    val teamMemberType = remember { mutableStateOf("direct") }

    // Keyed on Unit, so the announcement and app config load once when this content enters
    // composition. Until then both stay null and no dialog appears.
    LaunchedEffect(Unit) { loadAnnouncement(announcementInfo, appConfig) }

    announcementInfo.value?.let { currentAnn ->
        if (currentAnn.show) {
            // The dismiss and confirm handlers receive the announcement holder so they can change
            // it.
            AlertDialog(
                onDismissRequest = { dismissAnnouncement(currentAnn, announcementInfo) },
                title  = { AnnouncementTitle(currentAnn) },
                text   = { AnnouncementText(currentAnn) },
                confirmButton = { AnnouncementConfirmButton(announcementInfo, currentAnn) }
            )
        }
    }

    // Re-route the screen whenever login or loading status changes
    LaunchedEffect(authState.isLoggedIn, authState.loading) {
        syncAuthState(authState, screen)
    }

    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        MainContent(
            activity, screen, authViewModel, authState,
            currentTab, memberViewModel, teamMemberType,
            withdrawViewModel, rechargeViewModel,
            publisherReviewViewModel, realAuthViewModel, alipayBindViewModel
        )
    }
}
