/*
 * Dismiss callback that resets the submit-success flag to false through setSubmitSuccess.
 */
package com.selrazo.ui.home

import androidx.compose.runtime.MutableState

internal class AcceptedSubmitDismissAction(
    private val submitSuccess: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        setSubmitSuccess(submitSuccess, false)
    }
}
