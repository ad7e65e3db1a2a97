/*
 * Action that sets the shared protocol-agreed flag to true.
 */
package com.selrazo

import androidx.compose.runtime.MutableState

private class ProtocolAgreeAction(
    private val protocolAgreed: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        protocolAgreed.value = true
    }
}

/**
 * Calls the action at once, so this returns Unit rather than a callback.
 */
internal fun agreeProtocolAction(protocolAgreed: MutableState<Boolean>) = ProtocolAgreeAction(protocolAgreed)()
