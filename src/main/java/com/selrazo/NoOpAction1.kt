/*
 * Singleton action that does nothing when called, for places that need a callback.
 */
package com.selrazo

private object NoOpAction1 : () -> Unit {
    override fun invoke() {}
}
