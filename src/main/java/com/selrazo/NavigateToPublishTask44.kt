/*
 * Callback that switches the shared screen state to PublishTask when invoked.
 */
package com.selrazo

import androidx.compose.runtime.MutableState

internal class NavigateToPublishTask44(
    private val screen: MutableState<Screen>
) : () -> Unit {
    override fun invoke() {
        screen.value = Screen.PublishTask
    }
}
