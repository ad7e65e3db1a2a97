/*
 * Handles dismissal of the success dialog: it clears the shared visibility flag, then calls the
 * view model's dismissResult.
 */
package com.selrazo.ui.member

import androidx.compose.runtime.MutableState

internal class MemberSuccessDismiss (
    private val viewModel: MemberViewModel,
    private val showSuccessDialog: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        showSuccessDialog.value = false
        viewModel.dismissResult()
    }
}
