/*
 * No-argument callback that sets the held MutableState of Screen to PublisherReview.
 */
package com.selrazo

import androidx.compose.runtime.MutableState

internal class NavigateToPublisherReview9(
    private val screen: MutableState<Screen>
) : () -> Unit {
    override fun invoke() {
        screen.value = Screen.PublisherReview
    }
}
