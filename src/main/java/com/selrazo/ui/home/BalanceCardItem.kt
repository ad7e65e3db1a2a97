/*
 * Draws the balance section as a full-width white card with rounded corners and raised elevation,
 * and passes the balance and recharge callback unchanged to BalanceCardContent.
 */
package com.selrazo.ui.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.BalanceCardItem(
    balance: Double,
    onRechargeClick: () -> Unit
) {
    // The negative y offset moves the card 16dp upward without changing the space it takes in
    // layout, so it overlaps the item above it.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .offset(y = (-16).dp),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color.White,
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        BalanceCardContent(balance, onRechargeClick)
    }
}
