/*
 * Serializable reply holding a required integer code and a message that becomes null when absent.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class FeedbackResp(val code: Int, val msg: String? = null)
