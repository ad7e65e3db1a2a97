/*
 * Lists either the direct or the indirect members of the user's team, fetched from Backend for the
 * given type, with each member's phone, membership level and join time. The title is chosen from
 * the same type string, and any value other than direct is titled as indirect.
 */
package com.selrazo.ui.team

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selrazo.Backend
import com.selrazo.TeamMemberItem

// memberType is "direct" or "indirect", as the server takes it.
@Composable
fun TeamMembersScreen(memberType: String, onBack: () -> Unit) {
    // memberType is a produceState key, so a new type restarts the fetch. Until the fetch
    // completes the value is null and a spinner shows.
    val members by produceState<Result<List<TeamMemberItem>>?>(null, memberType) { value = Backend.getTeamMembers(memberType) }
    TeamScaffold(if (memberType == "direct") "直推成员" else "间接成员", onBack) {
        val list = members?.getOrNull()
        when {
            members == null -> CircularProgressIndicator()
            list == null -> Text(members?.exceptionOrNull()?.message ?: "获取失败", color = Color.Red)
            // An empty list shows a note rather than a blank page.
            list.isEmpty() -> Text("暂无成员", color = Color.Gray)
            else -> list.forEach { m ->
                Card(Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(12.dp)) {
                        Text(m.phone, fontWeight = FontWeight.Bold)
                        Text(
                            when (m.memberType) {
                                "normal" -> "普通会员"
                                "advanced" -> "高级会员"
                                "super" -> "超级会员"
                                else -> "非会员"
                            } + "  加入时间：${m.joinedAt}",
                            fontSize = 12.sp, color = Color.Gray
                        )
                    }
                }
            }
        }
    }
}
