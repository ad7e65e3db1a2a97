/*
 * Singleton action that does nothing when called, for places that need a callback.
 */
package com.selrazo

private object NoOpAction2 : () -> Unit {
    override fun invoke() {}
}
