/*
 * Holds a user record decoded from JSON, where every field has a default, so any missing key gives
 * an empty, zero or null value.
 */
package com.selrazo

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * JsonNames lets the decoder also accept snake_case keys such as invite_code, besides the Kotlin
 * property names.
 */
@Serializable
data class UserData(
    val phone: String = "",
    val balance: Double = 0.0,
    @JsonNames("disclaimer_agreed")
    val disclaimerAgreed: String? = null,
    @JsonNames("privacy_policy_agreed")
    val privacyPolicyAgreed: String? = null,
    @JsonNames("invite_code")
    val inviteCode: String? = null
)
