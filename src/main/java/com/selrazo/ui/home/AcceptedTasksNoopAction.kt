/*
 * Callback with no effect, for places that need a Function0 but no action.
 */
package com.selrazo.ui.home

internal object AcceptedTasksNoopAction : Function0<Unit> {
    override fun invoke() {}
}
