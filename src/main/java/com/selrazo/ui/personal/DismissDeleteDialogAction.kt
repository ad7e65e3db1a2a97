package com.selrazo.ui.personal

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Lambda

internal class DismissDeleteDialogAction(private val showDeleteDialog: MutableState<Boolean>) :
    Lambda<Unit>(0),
    Function0<Unit> {
    /**
     * Cancel path that only clears the flag. It never calls the delete callback, so dismissing
     * deletes nothing.
     */
    override fun invoke() {
        showDeleteDialog.setShowDeleteDialog(false)
    }
}

private fun MutableState<Boolean>.setShowDeleteDialog(
    value: Boolean
) {
    value.also { this.value = it }
}
