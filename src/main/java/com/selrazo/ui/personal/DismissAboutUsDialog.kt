/*
 * Callable that hides a dialog by setting the shared aboutUsDialog state to false.
 */
package com.selrazo.ui.personal

import androidx.compose.runtime.MutableState

internal class DismissAboutUsDialog(
    private val aboutUsDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        aboutUsDialog.value = false
    }
}
