/*
 * Supplies a no-argument callback that does nothing when invoked.
 */
package com.selrazo

internal object NoOpAction4 : () -> Unit {
    override fun invoke() = Unit
}
