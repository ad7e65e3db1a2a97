/*
 * Turns the view model's apply call into a no-argument click callback.
 */
package com.selrazo.ui.withdraw

class WithdrawApplyAction(
    private val viewModel: WithdrawViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.apply()
    }
}
