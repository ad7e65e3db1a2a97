/*
 * Renders a padded column with a bold header that gives the label and member count, followed by a
 * placeholder message when the list is empty or one MemberRow per member with dividers between
 * them.
 */
package com.selrazo.ui.home

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selrazo.TeamMemberItem

@Composable
internal fun ColumnScope.MemberListContent(
    label: String,
    members: List<TeamMemberItem>
) {
    Column(modifier = Modifier.padding(12.dp)) {
        // The count comes from members.size, so label "A" with 3 members gives "A（共3人）".
        Text(
            text = "$label（共${members.size}人）",
            color = Color.Black,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(8.dp))

        // An empty list still shows the header with a count of 0, followed by this gray
        // placeholder.
        if (members.isEmpty()) {
            Text(
                text = "暂无成员",
                color = Color.Gray,
                fontSize = 13.sp
            )
        } else {
            // members.last() is evaluated again on each pass, and the check compares by equality;
            // a member equal to the last one gets no divider even if it is not in the final
            // position.
            members.forEach { member ->
                MemberRow(member)
                // No divider after an entry equal to the last member
                if (member != members.last()) {
                    Divider(
                        modifier = Modifier.padding(vertical = 6.dp),
                        color = Color(0xFFF0F0F0)
                    )
                }
            }
        }
    }
}
