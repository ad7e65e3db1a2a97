/*
 * Draws one withdraw amount option as a card body. A full-width row holds the option's label on
 * the left, an insufficient-balance warning under it when the option can't be chosen, and a radio
 * button on the right. A click on the radio button goes to a private callback that passes this
 * card's amount to the view model's selectAmount. Whether the button appears selected comes only
 * from the caller's selected flag; this class keeps no selection state of its own.
 */
package com.selrazo.ui.withdraw

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

class WithdrawOptionCardContent(
    private val selected: Boolean,
    private val canSelect: Boolean,
    private val label: String,
    private val viewModel: WithdrawViewModel,
    private val amount: Int,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        Row(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
                ) {
                        Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                                ) {
                                        Text(
                                                text = label,
                                                style = MaterialTheme.typography.titleMedium,
                                                fontWeight = FontWeight.Medium
                                                )
                                        // The warning appears only when canSelect is false,
                                        // together with the disabled radio button below it.
                                        if (!canSelect) {
                                                Text(
                                                        text = "余额不足",
                                                        color = MaterialTheme.colorScheme.error,
                                                        style = MaterialTheme.typography.bodySmall
                                                        )
                                            }
                                    }
                                // The enabled flag blocks taps in the UI, and the callback checks
                                // canSelect again before it acts.
                                RadioButton(
                                        selected = selected,
                                        onClick = WithdrawOptionSelectAction(canSelect, viewModel, amount),
                                        enabled = canSelect
                                        )
                            }
    }
    /**
     * Each card builds its own callback bound to its own amount, so a card created with amount 100
     * always selects 100.
     */
    private class WithdrawOptionSelectAction(
        private val canSelect: Boolean,
        private val viewModel: WithdrawViewModel,
        private val amount: Int,
    ) : () -> Unit {
        override fun invoke() {
            // When canSelect is false the call does nothing, so an amount that can't be chosen
            // never reaches the view model.
            if (canSelect) {
                viewModel.selectAmount(amount)
            }
        }
    }
}
