/*
 * Invoking this callback writes PublisherReview into the shared screen state it was given.
 */
package com.selrazo

import androidx.compose.runtime.MutableState

internal class NavigateToPublisherReview46(
    private val screen: MutableState<Screen>
) : () -> Unit {
    override fun invoke() {
        screen.value = Screen.PublisherReview
    }
}
