/*
 * Callback that replaces the shared screen state's value with PublisherReview on call.
 */
package com.selrazo

import androidx.compose.runtime.MutableState

internal class NavigateToPublisherReview8(
    private val screen: MutableState<Screen>
) : () -> Unit {
    override fun invoke() {
        screen.value = Screen.PublisherReview
    }
}
