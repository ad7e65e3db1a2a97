package com.selrazo

/**
 * Stateless singleton; its invoke does nothing and returns Unit.
 */
internal object NoOpAction2 : () -> Unit {
    override fun invoke() = Unit
}
