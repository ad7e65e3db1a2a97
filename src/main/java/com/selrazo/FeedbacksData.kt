/*
 * Serializable wrapper for a list of FeedbackItem, which becomes empty when the field is omitted.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class FeedbacksData(val feedbacks: List<FeedbackItem> = emptyList())
