/*
 * Forwards each new balance value, unchanged, to the AuthViewModel's updateBalance method.
 */
package com.selrazo

import com.selrazo.ui.auth.AuthViewModel

internal class UpdateBalanceCallback2(
    private val authViewModel: AuthViewModel,
) : (Double) -> Unit {
    override fun invoke(newBalance: Double) {
        authViewModel.updateBalance(newBalance)
    }
}
