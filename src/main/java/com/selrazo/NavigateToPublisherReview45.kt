/*
 * No-argument callback that sets the shared screen state to PublisherReview when invoked.
 */
package com.selrazo

import androidx.compose.runtime.MutableState

internal class NavigateToPublisherReview45(
    private val screen: MutableState<Screen>
) : () -> Unit {
    override fun invoke() {
        screen.value = Screen.PublisherReview
    }
}
