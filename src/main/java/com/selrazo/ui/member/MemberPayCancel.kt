package com.selrazo.ui.member

import androidx.compose.runtime.MutableState

internal class MemberPayCancel(
    private val viewModel: MemberViewModel,
    private val showPayDialog: MutableState<Boolean>,
) : () -> Unit {
    /** Closing the pay dialog also clears any error left in the view model. */
    override fun invoke() {
        showPayDialog.value = false
        viewModel.dismissResult()
    }
}
