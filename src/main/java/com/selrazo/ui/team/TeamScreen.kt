/*
 * Shows the signed-in user's team summary and the entry points to the other team pages, and
 * defines TeamScaffold, the top bar and scrolling column that every team page here is wrapped in.
 * TeamInfo is fetched once with produceState: null means loading, and a failed Result shows its
 * message. A loaded Result fills a header with the level and invite code, two buttons leading to
 * the direct and indirect member lists, and three earnings lines. The navigation buttons at the
 * bottom sit outside that branch, so they are usable while loading and after a failure.
 */
package com.selrazo.ui.team

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selrazo.Backend
import com.selrazo.R
import com.selrazo.TeamInfo

@Composable
fun TeamScreen(
    onNavigateBack: () -> Unit,
    onNavigateToRealAuth: () -> Unit,
    onNavigateToTeamDevice: () -> Unit,
    onNavigateToProfit: () -> Unit,
    onNavigateToTeamList: (String) -> Unit,
    onNavigateToInviteShare: () -> Unit
) {
    val info by produceState<Result<TeamInfo>?>(null) { value = Backend.getTeamInfo() }
    TeamScaffold("我的团队", onNavigateBack) {
        val team = info?.getOrNull()
        when {
            info == null -> CircularProgressIndicator()
            team == null -> Text(info?.exceptionOrNull()?.message ?: "获取失败", color = Color.Red)
            else -> {
                Box(Modifier.fillMaxWidth().height(120.dp)) {
                    // The background image fills the fixed 120dp box and is cropped. The text
                    // column is drawn over it because it comes later in the Box.
                    Image(painterResource(R.drawable.bg_team), null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                    Column(Modifier.padding(16.dp)) {
                        Text("团队等级：Lv${team.teamLevel}", fontSize = 20.sp, fontWeight = FontWeight.Bold)
                        Text("邀请码：${team.inviteCode}")
                    }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // The strings passed here are the memberType values that TeamMembersScreen
                    // checks, so they must stay direct and indirect.
                    OutlinedButton(onClick = { onNavigateToTeamList("direct") }, Modifier.weight(1f)) { Text("直推成员（${team.directCount}）") }
                    OutlinedButton(onClick = { onNavigateToTeamList("indirect") }, Modifier.weight(1f)) { Text("间接成员（${team.indirectCount}）") }
                }
                // %.2f rounds to two decimals, so 12.5 prints as ¥12.50.
                Text("今日收益：¥%.2f".format(team.todayEarning))
                Text("本月收益：¥%.2f".format(team.monthEarning))
                Text("累计收益：¥%.2f".format(team.totalEarning))
            }
        }
        // Label and callback pairs, drawn in list order as full-width buttons.
        listOf(
            "邀请好友" to onNavigateToInviteShare,
            "收益明细" to onNavigateToProfit,
            "实名认证" to onNavigateToRealAuth,
            "团队设备" to onNavigateToTeamDevice
        ).forEach { (label, action) ->
            OutlinedButton(onClick = action, modifier = Modifier.fillMaxWidth()) { Text(label) }
        }
    }
}

// Top bar with a back arrow over a scrolling column, shared by the team pages.
@Composable
internal fun TeamScaffold(title: String, onBack: () -> Unit, content: @Composable () -> Unit) {
    // Applying the Scaffold padding first keeps content clear of the bar, and placing
    // verticalScroll before the 16dp padding makes that margin scroll with the content. content is
    // called inside the Column, so whatever it emits is stacked with 10dp gaps.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title) },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, "返回") } }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) { content() }
    }
}
