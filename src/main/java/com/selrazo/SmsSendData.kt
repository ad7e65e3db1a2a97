/*
 * Serializable payload with one message text, which defaults to empty when absent.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class SmsSendData(val message: String = "")
