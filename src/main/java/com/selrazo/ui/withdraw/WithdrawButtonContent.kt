/*
 * Supplies the withdraw button's content as a composable row body that reads the shared screen
 * state each time it recomposes. While a withdrawal is being applied, it shows a small spinner in
 * the onPrimary color, an 8dp gap and a progress label. Otherwise it shows the confirm label
 * followed by the currently selected amount.
 */
package com.selrazo.ui.withdraw

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class WithdrawButtonContent(
    private val state: State<WithdrawScreenState>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        if (state.value.isApplying) {
                CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = MaterialTheme.colorScheme.onPrimary
                        )
                Spacer(Modifier.width(8.dp))
                Text("提现中...")
            } else {
                    // A null selected amount is shown as 0, so the label never prints the word
                    // null.
                    Text("确认提现 \uD83D\uDC8E ${state.value.selectedAmount ?: 0}")
                }
    }
}
