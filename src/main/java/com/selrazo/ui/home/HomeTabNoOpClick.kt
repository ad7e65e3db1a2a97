/*
 * Singleton zero-argument function whose invoke does nothing, usable wherever a () -> Unit is
 * required.
 */
package com.selrazo.ui.home

internal object HomeTabNoOpClick : () -> Unit {
    override fun invoke() {}
}
