package com.selrazo

/**
 * Stateless singleton; its invoke does nothing and returns Unit.
 */
internal object NoOpAction3 : () -> Unit {
    override fun invoke() = Unit
}
