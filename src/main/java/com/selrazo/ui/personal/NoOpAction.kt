/*
 * Callable that does nothing, for places that require a callback.
 */
package com.selrazo.ui.personal

internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
