/*
 * Click handler that sets the shared about dialog flag to true; the button in AboutUsCardContent
 * sets it back to false.
 */
package com.selrazo.ui.personal

import androidx.compose.runtime.MutableState

internal class ShowAboutUsDialogAction(private val aboutUsDialog: MutableState<Boolean>) :
    Function0<Unit> {
    override fun invoke() {
        aboutUsDialog.setAboutUsDialog(true)
    }
}

private fun MutableState<Boolean>.setAboutUsDialog(
    value: Boolean
) {
    value.also { this.value = it }
}
