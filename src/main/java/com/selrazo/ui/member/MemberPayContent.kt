package com.selrazo.ui.member

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class MemberPayContent(
    private val currentBalance: Double,
    private val levelPrice: Int,
    private val state: State<MemberUpgradeState>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text(
            when {
                state.value.isLoading -> "支付中..."
                currentBalance < levelPrice -> "余额不足"
                else -> "确认支付"
            }
        )
    }
}
