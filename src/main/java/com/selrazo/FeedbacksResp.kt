/*
 * Serializable reply with a required code, and a message and FeedbacksData that default to null.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class FeedbacksResp(val code: Int, val msg: String? = null, val data: FeedbacksData? = null)
