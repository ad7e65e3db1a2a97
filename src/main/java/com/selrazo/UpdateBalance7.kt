/*
 * Callback that passes each Double it receives, unchanged, to updateBalance on the held
 * AuthViewModel.
 */
package com.selrazo

import com.selrazo.ui.auth.AuthViewModel

internal class UpdateBalance7(
    private val authViewModel: AuthViewModel
) : (Double) -> Unit {
    override fun invoke(newBalance: Double) {
        authViewModel.updateBalance(newBalance)
    }
}
