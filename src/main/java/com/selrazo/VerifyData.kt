/*
 * Decodable payload whose verified flag reads false when the field is missing from input.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class VerifyData(
    val verified: Boolean = false
)
