/*
 * Picks the app's top-level screen from shared state and renders it. The caller supplies the view
 * models and the mutable screen and tab state, and this class reads and passes them on. On
 * entering composition, two one-time effects start: a protocol check that is given both protocol
 * flags, and registration of the back-press handler. Each recomposition then goes through a fixed
 * order of gates: nothing is shown until the check finishes, then the first-launch protocol screen
 * until the user agrees, then the auth screen when the screen is Auth, and otherwise a scaffold
 * with a bottom bar and the current tab's content.
 */
package com.selrazo

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import com.selrazo.ui.BottomTab
import com.selrazo.ui.auth.AuthScreen
import com.selrazo.ui.auth.AuthState
import com.selrazo.ui.auth.AuthViewModel
import com.selrazo.ui.disclaimer.DisclaimerViewModel
import com.selrazo.ui.home.PublisherReviewViewModel
import com.selrazo.ui.member.MemberViewModel
import com.selrazo.ui.privacypolicy.PrivacyPolicyViewModel
import com.selrazo.ui.protocol.FirstLaunchProtocolScreen
import com.selrazo.ui.recharge.AlipayBindViewModel
import com.selrazo.ui.recharge.RealAuthViewModel
import com.selrazo.ui.recharge.RechargeViewModel
import com.selrazo.ui.withdraw.WithdrawViewModel

/**
 * The screen and tab states are held here and also handed to the back handler and mainContent, so
 * a write from either of them triggers recomposition of this content.
 */
class MainScreenContent(
    private val activity: MainActivity,
    private val screen: MutableState<Screen>,
    private val authViewModel: AuthViewModel,
    private val authState: State<AuthState>,
    private val currentTab: MutableState<BottomTab>,
    private val memberViewModel: MemberViewModel,
    private val teamMemberType: MutableState<String>,
    private val withdrawViewModel: WithdrawViewModel,
    private val rechargeViewModel: RechargeViewModel,
    private val publisherReviewViewModel: PublisherReviewViewModel,
    private val realAuthViewModel: RealAuthViewModel,
    private val alipayBindViewModel: AlipayBindViewModel
) {
    @Composable
    operator fun invoke() {
        val disclaimerViewModel: DisclaimerViewModel = viewModel()
        val privacyPolicyViewModel: PrivacyPolicyViewModel = viewModel()
        // Both flags start false and survive recomposition through remember, so the first frames
        // show nothing until checkProtocol has been given the chance to update them.
        val protocolChecked = remember { mutableStateOf(false) }
        val protocolAgreed = remember { mutableStateOf(false) }

        // A Unit key runs this once per entry into composition and does not rerun it on
        // recomposition.
        LaunchedEffect(Unit) {
            checkProtocol(activity, protocolAgreed, protocolChecked)
        }

        // The back-press counters live in composition state so the handler registered below can
        // read and update them between presses.
        val backPressCount = remember { mutableStateOf(0) }
        val lastBackPressTime = remember { mutableStateOf(0L) }

        LaunchedEffect(Unit) {
            registerBackPressHandler(activity, screen, lastBackPressTime, backPressCount)
        }

        when {
            // An empty branch renders a blank frame rather than briefly showing the protocol
            // screen before the check completes.
            !protocolChecked.value -> {}
            !protocolAgreed.value -> {
                FirstLaunchProtocolScreen(
                    onAgree = { agreeProtocolAction(protocolAgreed) }
                )
            }
            // Because the protocol branches come first, the auth screen is only reached after
            // agreement.
            screen.value == Screen.Auth -> {
                AuthScreen(
                    state = authState.value,
                    onCodeChange = { authCodeAction(authViewModel) },
                    onPhoneChange = { authInputAction(authViewModel) },
                    onSubmit = { authSubmitAction(authViewModel) },
                    onRequestCode = { authRequestCodeAction(authViewModel) }
                )
            }
            else -> {
                // The Scaffold's padding is passed to mainContent so the tab content can be laid
                // out clear of the bottom bar.
                Scaffold(
                    bottomBar = { mainBottomBar(currentTab) },
                    content = { paddingValues ->
                        mainContent(
                            paddingValues = paddingValues,
                        currentTab = currentTab,
                        screen = screen,
                        activity = activity,
                        memberViewModel = memberViewModel,
                        teamMemberType = teamMemberType,
                            withdrawViewModel = withdrawViewModel,
                            rechargeViewModel = rechargeViewModel,
                            publisherReviewViewModel = publisherReviewViewModel,
                            realAuthViewModel = realAuthViewModel,
                            alipayBindViewModel = alipayBindViewModel,
                            authState = authState,
                            authViewModel = authViewModel
                        )
                    }
                )
            }
        }
    }
}
