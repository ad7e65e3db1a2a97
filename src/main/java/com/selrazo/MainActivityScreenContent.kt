/*
 * Picks which screen fills the main activity's content area, using two pieces of shared state: the
 * screen selection and, on the Home screen, the selected bottom tab. mainContent builds a
 * MainActivityScreenContent around those states, the activity, the auth state and the view models,
 * then calls it with the scaffold padding. Navigation is only a state write: each screen gets
 * callbacks that assign screen.value or currentTab.value, and because the composable reads those
 * values, Compose recomposes and draws the new branch. There is no back stack, so each back
 * callback names its target screen outright. Auth state supplies phone, balance and invite code to
 * the screens, and teamMemberType carries a choice from the team screen to the member list.
 */
package com.selrazo

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selrazo.ui.BottomTab
import com.selrazo.ui.auth.AuthState
import com.selrazo.ui.auth.AuthViewModel
import com.selrazo.ui.home.DoTaskScreen
import com.selrazo.ui.home.HomeTabContent
import com.selrazo.ui.home.PrimaryColor
import com.selrazo.ui.home.PublishTaskScreen
import com.selrazo.ui.home.PublisherReviewScreen
import com.selrazo.ui.home.PublisherReviewViewModel
import com.selrazo.ui.member.MemberScreen
import com.selrazo.ui.member.MemberViewModel
import com.selrazo.ui.personal.PaymentBindScreen
import com.selrazo.ui.personal.PaymentType
import com.selrazo.ui.personal.PersonalInfoScreen
import com.selrazo.ui.protocol.FullPrivacyPolicyScreen
import com.selrazo.ui.protocol.UserAgreementScreen
import com.selrazo.ui.recharge.AlipayBindScreen
import com.selrazo.ui.recharge.AlipayBindViewModel
import com.selrazo.ui.recharge.RealAuthScreen
import com.selrazo.ui.recharge.RealAuthViewModel
import com.selrazo.ui.recharge.RechargeScreen
import com.selrazo.ui.recharge.RechargeViewModel
import com.selrazo.ui.team.InviteShareScreen
import com.selrazo.ui.team.QrCodeScreen
import com.selrazo.ui.team.TeamMembersScreen
import com.selrazo.ui.team.TeamScreen
import com.selrazo.ui.withdraw.WithdrawScreen
import com.selrazo.ui.withdraw.WithdrawViewModel

/**
 * Holds only references passed in by the caller and keeps no state of its own. Everything that
 * must survive recomposition lives in the MutableState and State objects and the view models, so a
 * fresh instance per call loses nothing.
 */
private class MainActivityScreenContent(
    private val currentTab: MutableState<BottomTab>,
    private val screen: MutableState<Screen>,
    private val activity: MainActivity,
    private val memberViewModel: MemberViewModel,
    private val teamMemberType: MutableState<String>,
    private val withdrawViewModel: WithdrawViewModel,
    private val rechargeViewModel: RechargeViewModel,
    private val publisherReviewViewModel: PublisherReviewViewModel,
    private val realAuthViewModel: RealAuthViewModel,
    private val alipayBindViewModel: AlipayBindViewModel,
    private val authState: State<AuthState>,
    private val authViewModel: AuthViewModel
) {
    @Composable
    operator fun invoke(pad: PaddingValues) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(pad),
            contentAlignment = Alignment.TopStart
        ) {
            // Each branch compares screen.value against one Screen value. There is no else branch,
            // so a value without a branch here, such as Screen.Auth, draws nothing inside this
            // box.
            when {
                // The Home screen is the only branch with a second level of choice. Switching tabs
                // changes currentTab alone and leaves screen at Home.
                screen.value == Screen.Home -> {
                    // The else branch draws nothing, so a tab with no case here shows an empty box
                    // under the bottom bar.
                    when (currentTab.value) {
                        BottomTab.HOME -> {
                            // The recharge and withdraw buttons on the home tab do not open those
                            // screens directly. They switch to the MY tab, whose callbacks refresh
                            // the balance before they navigate. Publishing goes to the
                            // PublisherReview screen and the VIP entry goes to Member.
                            HomeTabContent(
                                                authPhone = authState.value.phone,
                                                authBalance = authState.value.balance,
                                                onRechargeClick = { currentTab.value = BottomTab.MY },
                                                onWithdrawClick = { currentTab.value = BottomTab.MY },
                                                onGoTask = { currentTab.value = BottomTab.TASK_HALL },
                                                onPublishTask = { screen.value = Screen.PublisherReview },
                                                onVipClick = { screen.value = Screen.Member }
                                            )
                        }
                        BottomTab.TASK_HALL -> {
                            // onQuickTopUp stays on this tab and passes the chosen amount straight
                            // to authViewModel.rechargeDevMode. The published-task and review
                            // callbacks both open PublisherReview, and payment binding opens the
                            // WeChat bind page.
                            DoTaskScreen(
                                                onPublishedTaskClick = { screen.value = Screen.PublisherReview },
                                                onQuickTopUp = { amount -> authViewModel.rechargeDevMode(amount) },
                                                onReviewSubmissions = { screen.value = Screen.PublisherReview },
                                                onBindPayment = { screen.value = Screen.BindWechat }
                                            )
                        }
                        BottomTab.MY_PUBLISHED -> {
                            // This tab is drawn inline rather than by its own screen composable: a
                            // full-size white column with a row of two buttons above an
                            // empty-state message.
                            Column(
                                                modifier = Modifier
                                                    .fillMaxSize()
                                                    .background(Color.White),
                                                verticalArrangement = Arrangement.Top,
                                                horizontalAlignment = Alignment.Start
                                            ) {
                                                // Each button has weight(1f), so both split what is
                                                // left after the padding and the gap. On a 360dp
                                                // wide screen: 360 − 2×16 padding − 12 spacing =
                                                // 316dp, or 158dp per button.
                                                Row(
                                                    modifier = Modifier
                                                        .fillMaxWidth()
                                                        .padding(16.dp),
                                                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                                                    verticalAlignment = Alignment.Top
                                                ) {
                                                    Button(
                                                        onClick = {},
                                                        modifier = Modifier.weight(1f),
                                                        shape = RoundedCornerShape(10.dp),
                                                        colors = ButtonDefaults.buttonColors(
                                                            containerColor = PrimaryColor
                                                        )
                                                    ) { Text(text = "发布任务", fontWeight = FontWeight.Medium) }
                                                    Button(
                                                        onClick = {},
                                                        modifier = Modifier.weight(1f),
                                                        shape = RoundedCornerShape(10.dp),
                                                        colors = ButtonDefaults.buttonColors(
                                                            containerColor = PrimaryColor
                                                        )
                                                    ) { Text(text = "我的已发布", fontWeight = FontWeight.Medium) }
                                                }
                                                // The Box comes after the Row inside the Column, so
                                                // fillMaxSize takes only the height left below the
                                                // buttons. The gray text is centered in that
                                                // remaining area, not on the whole screen.
                                                Box(
                                                    modifier = Modifier.fillMaxSize(),
                                                    contentAlignment = Alignment.Center
                                                ) {
                                                    Text(
                                                        text = "暂无内容",
                                                        color = Color.Gray,
                                                        fontSize = 14.sp
                                                    )
                                                }
                                            }
                        }
                        BottomTab.MY -> {
                            // The withdraw and recharge callbacks call
                            // authViewModel.refreshBalance before they switch screen, so the
                            // refresh is already requested when the target screen first composes.
                            // Both the VIP-identity and agent-application entries lead to
                            // PublisherReview. onLogout only sets screen to Auth and clears
                            // nothing in auth state here.
                            PersonalInfoScreen(
                                                userId = authState.value.phone,
                                                balance = authState.value.balance,
                                                invitationCode = authState.value.userInviteCode,
                                                onNavigateToBindVipIdentity = { screen.value = Screen.PublisherReview },
                                                onNavigateToUserAgreement = { screen.value = Screen.UserAgreement },
                                                onNavigateToTeam = { screen.value = Screen.Team },
                                                onNavigateToWechatBind = { screen.value = Screen.BindWechat },
                                                onNavigateToWithdraw = {
                                                    authViewModel.refreshBalance()
                                                    screen.value = Screen.Withdraw
                                                },
                                                onNavigateToRecharge = {
                                                    authViewModel.refreshBalance()
                                                    screen.value = Screen.Recharge
                                                },
                                                onNavigateToRealAuth = { screen.value = Screen.RealAuth },
                                                onNavigateToAlipayBind = { screen.value = Screen.BindAlipay },
                                                onNavigateToTeamDevice = {},
                                                onNavigateToPrivacyPolicy = { screen.value = Screen.FullPrivacyPolicy },
                                                onNavigateToAlipayAccountBind = { screen.value = Screen.AlipayAccountBind },
                                                onNavigateToKefu = {},
                                                onNavigateToAgentApplication = { screen.value = Screen.PublisherReview },
                                                onLogout = { screen.value = Screen.Auth }
                                            )
                        }
                        else -> {}
                    }
                }
                screen.value == Screen.BindWechat -> {
                    // Both payment bind pages share PaymentBindScreen and differ only in type. The
                    // bind callback only shows a toast; nothing is stored here. Leaving through
                    // onBack resets the tab to HOME as well as the screen.
                    PaymentBindScreen(
                                        type = PaymentType.WECHAT,
                                        userId = authState.value.phone,
                                        onBack = { screen.value = Screen.Home; currentTab.value = BottomTab.HOME },
                                        onBind = { _, _ ->
                                            Toast.makeText(activity, "已提交", Toast.LENGTH_SHORT).show()
                                        }
                                    )
                }
                screen.value == Screen.BindAlipay -> {
                    // Same wiring as the WeChat branch, with PaymentType.ALIPAY.
                    PaymentBindScreen(
                                        type = PaymentType.ALIPAY,
                                        userId = authState.value.phone,
                                        onBack = { screen.value = Screen.Home; currentTab.value = BottomTab.HOME },
                                        onBind = { _, _ ->
                                            Toast.makeText(activity, "已提交", Toast.LENGTH_SHORT).show()
                                        }
                                    )
                }
                // Like the bind pages, back resets the tab to HOME as well as the screen, so the
                // user lands on the home tab whichever tab they came from.
                screen.value == Screen.QrCode -> {
                    QrCodeScreen(
                                        inviteCode = authState.value.userInviteCode,
                                        onBack = { screen.value = Screen.Home; currentTab.value = BottomTab.HOME }
                                    )
                }
                screen.value == Screen.Member -> {
                    // onBack only switches screen to Auth. Nothing in auth state is cleared
                    // here.
                    MemberScreen(
                                        phone = authState.value.phone,
                                        currentBalance = authState.value.balance,
                                        onBack = { screen.value = Screen.Auth },
                                        onBalanceUpdate = { authBalance ->
                                            authViewModel.updateState {
                                                // Only balance is replaced. copy keeps every
                                                // other field of the current auth state.
                                                it.copy(balance = authBalance)
                                            }
                                        },
                                        viewModel = memberViewModel
                                    )
                }
                screen.value == Screen.Team -> {
                    // onNavigateToTeamList writes teamMemberType in the same callback that
                    // switches to TeamMembers. By the time that branch composes, the chosen type
                    // is already stored. Back returns to Home without touching currentTab, so the
                    // previously selected tab shows again.
                    TeamScreen(
                                        onNavigateBack = { screen.value = Screen.Home },
                                        onNavigateToRealAuth = {},
                                        onNavigateToTeamDevice = {},
                                        onNavigateToProfit = {},
                                        onNavigateToTeamList = { type ->
                                            teamMemberType.value = type
                                            screen.value = Screen.TeamMembers
                                        },
                                        onNavigateToInviteShare = { screen.value = Screen.InviteShare }
                                    )
                }
                screen.value == Screen.TeamMembers -> {
                    // The member list reads the type stored by the team screen. Back returns to
                    // Team rather than Home, so the two screens form one level of drill-down.
                    TeamMembersScreen(
                                        memberType = teamMemberType.value,
                                        onBack = { screen.value = Screen.Team }
                                    )
                }
                screen.value == Screen.InviteShare -> {
                    // Back sets only the screen. The tab stays as it was, so the user returns to
                    // whichever home tab was last selected.
                    InviteShareScreen(
                                        onBack = { screen.value = Screen.Home }
                                    )
                }
                screen.value == Screen.Withdraw -> {
                    // Back goes to the Member screen, not Home. The view model comes from the
                    // caller, so whatever it holds is kept when this branch leaves composition and
                    // shows again on the next visit.
                    WithdrawScreen(
                                        onBack = { screen.value = Screen.Member },
                                        vm = withdrawViewModel
                                    )
                }
                screen.value == Screen.Recharge -> {
                    // Phone and balance are read from auth state on each recomposition, so a
                    // balance changed through authViewModel, such as by the refresh from the MY
                    // tab, reaches this screen. The real-auth link jumps straight to the RealAuth
                    // branch.
                    RechargeScreen(
                                        authPhone = authState.value.phone,
                                        authBalance = authState.value.balance,
                                        onBack = { screen.value = Screen.Home },
                                        onNavigateToRealAuth = { screen.value = Screen.RealAuth },
                                        vm = rechargeViewModel
                                    )
                }
                screen.value == Screen.PublisherReview -> {
                    // PublisherReview and PublishTask receive the same publisherReviewViewModel
                    // instance. Data loaded or changed on one screen is therefore visible on the
                    // other after switching between them.
                    PublisherReviewScreen(
                                        onBack = { screen.value = Screen.Home },
                                        onNavigateToPublishTask = { screen.value = Screen.PublishTask },
                                        vm = publisherReviewViewModel
                                    )
                }
                screen.value == Screen.PublishTask -> {
                    // The balance shown here is read from auth state, not from the shared
                    // publisher view model. onNavigateToMember opens the Member screen, where
                    // onBalanceUpdate writes a new balance back into auth state.
                    PublishTaskScreen(
                                        onBack = { screen.value = Screen.Home },
                                        onNavigateToMember = { screen.value = Screen.Member },
                                        userBalance = authState.value.balance,
                                        vm = publisherReviewViewModel
                                    )
                }
                screen.value == Screen.RealAuth -> {
                    // Back and submit both return to Home and set nothing else here. Any result of
                    // the submission is kept in realAuthViewModel, not in this routing state.
                    RealAuthScreen(
                                        onBack = { screen.value = Screen.Home },
                                        onAuthSubmit = { screen.value = Screen.Home },
                                        vm = realAuthViewModel
                                    )
                }
                screen.value == Screen.AlipayAccountBind -> {
                    // This is a different page from the BindAlipay branch. It uses
                    // AlipayBindScreen with its own view model, not PaymentBindScreen, and its
                    // recharge link opens the Recharge branch.
                    AlipayBindScreen(
                                        onBack = { screen.value = Screen.Home },
                                        onNavigateToWithdraw = { screen.value = Screen.Member },
                                        onNavigateToRecharge = { screen.value = Screen.Recharge },
                                        vm = alipayBindViewModel
                                    )
                }
                screen.value == Screen.UserAgreement -> {
                    // Like the other protocol page, it returns to Home and keeps the current tab.
                    // When it was opened from the MY tab, the user therefore lands back on the MY
                    // tab.
                    UserAgreementScreen(
                                        onNavigateBack = { screen.value = Screen.Home }
                                    )
                }
                screen.value == Screen.FullPrivacyPolicy -> {
                    // Same back behaviour as the user agreement page. It is reached from the
                    // privacy-policy entry on the MY tab.
                    FullPrivacyPolicyScreen(
                                        onNavigateBack = { screen.value = Screen.Home }
                                    )
                }
            }
        }
    }
}

/**
 * MainActivityScreenContent is private, so this function is the only way to reach it from outside
 * the file. Its body builds a new instance on every call, passes the arguments in constructor
 * order, and invokes it with paddingValues at once. The result is the Unit returned by invoke. All
 * lasting state comes from the arguments, so creating the wrapper again on each recomposition
 * loses nothing.
 */
@Composable
internal fun mainContent(
    paddingValues: PaddingValues,
    currentTab: MutableState<BottomTab>,
    screen: MutableState<Screen>,
    activity: MainActivity,
    memberViewModel: MemberViewModel,
    teamMemberType: MutableState<String>,
    withdrawViewModel: WithdrawViewModel,
    rechargeViewModel: RechargeViewModel,
    publisherReviewViewModel: PublisherReviewViewModel,
    realAuthViewModel: RealAuthViewModel,
    alipayBindViewModel: AlipayBindViewModel,
    authState: State<AuthState>,
    authViewModel: AuthViewModel
) = MainActivityScreenContent(
    currentTab, screen, activity, memberViewModel, teamMemberType, withdrawViewModel, rechargeViewModel,
    publisherReviewViewModel, realAuthViewModel, alipayBindViewModel, authState, authViewModel
)(paddingValues)
