package com.selrazo.ui.home

/**
 * A zero-argument callback whose invocation has no effect at all.
 */
internal class NoOpAction : () -> Unit {
    override fun invoke() {}
}
