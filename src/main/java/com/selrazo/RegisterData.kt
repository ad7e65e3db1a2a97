/*
 * Registration payload whose defaults let absent JSON keys decode without failing.
 */
package com.selrazo

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * JsonNames adds snake_case aliases for decoding only; encoding writes the camelCase property
 * names.
 */
@Serializable
data class RegisterData(
    val token: String = "",
    val balance: Double = 0.0,
    val phone: String = "",
    @JsonNames("disclaimer_agreed") val disclaimerAgreed: String? = null,
    @JsonNames("privacy_policy_agreed") val privacyPolicyAgreed: String? = null,
    @JsonNames("invite_code") val inviteCode: String? = null
)
