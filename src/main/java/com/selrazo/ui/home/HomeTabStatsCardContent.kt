/*
 * Shows a team statistics card: a centred spinner while loading, otherwise a row of four figures
 * and two tab buttons for direct and indirect members. The caller owns the selected tab and the
 * member-list visibility, and this code reports changes only through the two callbacks. A tap on
 * the already selected tab asks to show the member list, while a tap on the other tab only
 * switches tabs.
 */
package com.selrazo.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Declared on ColumnScope so a caller can place it inside a card's Column; it keeps no state of
 * its own.
 */
@Composable
internal fun ColumnScope.HomeTabStatsCardContent(
    isLoading: Boolean,
    teamStats: TeamStats,
    selectedTab: String,
    onSelectedTabChange: (String) -> Unit,
    onShowMemberListChange: (Boolean) -> Unit,
) {
    Column(modifier = Modifier.padding(16.dp)) {
        // The tab buttons are not composed during loading, so neither callback can fire until
        // loading ends.
        if (isLoading) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(
                    color = PrimaryColor,
                    strokeWidth = 2.dp,
                )
            }
        } else {
            androidx.compose.foundation.layout.Row(modifier = Modifier.fillMaxWidth()) {
                // "%.2f" rounds to two decimals using the default locale, so 3.456 shows as 💎3.46
                // and the decimal mark can vary by locale.
                TeamStatItem(title = "今日收益", value = "💎${String.format("%.2f", teamStats.todayEarning)}", modifier = Modifier.weight(1f))
                TeamStatItem(title = "本月收益", value = "💎${String.format("%.2f", teamStats.monthEarning)}", modifier = Modifier.weight(1f))
                TeamStatItem(title = "累计收益", value = "💎${String.format("%.2f", teamStats.totalEarning)}", modifier = Modifier.weight(1f))
                // The count is shown as a plain integer with no gem prefix, and weight(1f) on all
                // four items gives equal widths.
                TeamStatItem(title = "完成任务", value = teamStats.taskCompletedCount.toString(), modifier = Modifier.weight(1f))
            }
            Spacer(Modifier.height(16.dp))
            Divider(color = androidx.compose.ui.graphics.Color(0xFFF0F0F0))
            Spacer(Modifier.height(12.dp))
            androidx.compose.foundation.layout.Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // If selectedTab is neither "direct" nor "indirect", neither button is selected
                // and the first tap on either one only selects it.
                TeamTabButton(
                    title = "直推人员",
                    count = teamStats.directCount,
                    selected = selectedTab == "direct",
                    modifier = Modifier.weight(1f),
                    onClick = {
                        if (selectedTab == "direct") {
                            onShowMemberListChange(true)
                        } else {
                            onSelectedTabChange("direct")
                        }
                    },
                )
                TeamTabButton(
                    title = "间推人员",
                    count = teamStats.indirectCount,
                    selected = selectedTab == "indirect",
                    modifier = Modifier.weight(1f),
                    onClick = {
                        if (selectedTab == "indirect") {
                            onShowMemberListChange(true)
                        } else {
                            onSelectedTabChange("indirect")
                        }
                    },
                )
            }
        }
    }
}
