/*
 * Wraps the team tabs in a full-width white card with rounded corners, and passes the loading,
 * stats, selected-tab and list-visibility states through to TeamTabsContent.
 */
package com.selrazo.ui.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.TeamTabsItem(
    isLoadingState: MutableState<Boolean>,
    teamStatsState: MutableState<TeamStats>,
    selectedTabState: MutableState<String?>,
    showMemberListState: MutableState<Boolean>
) {
    // Unlike the balance card, this card has no offset and uses a lower 2dp elevation.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color.White,
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        // The MutableState holders are passed as they are, not their values, so TeamTabsContent
        // can both read and update state that the caller also sees.
        TeamTabsContent(isLoadingState, teamStatsState, selectedTabState, showMemberListState)
    }
}
