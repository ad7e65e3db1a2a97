package com.selrazo.ui.personal

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Lambda

/**
 * Zero-arity click handler. It only sets the flag to true, and the delete confirm or dismiss
 * actions clear it.
 */
internal class ShowDeleteDialogAction(private val showDeleteDialog: MutableState<Boolean>) :
    Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
        showDeleteDialog.setShowDeleteDialog(true)
    }
}

private fun MutableState<Boolean>.setShowDeleteDialog(
    value: Boolean
) {
    value.also { this.value = it }
}
