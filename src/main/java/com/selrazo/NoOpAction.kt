/*
 * Supplies a no-argument callback that does nothing when invoked.
 */
package com.selrazo

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
