package com.selrazo.ui.home

import androidx.compose.runtime.MutableState

/**
 * Resets the submit-success flag that SubmitTaskAction sets after a successful submit.
 */
internal class DismissSubmitSuccess(private val submitSuccess: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { submitSuccess.value = false }
}
