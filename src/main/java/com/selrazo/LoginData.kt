/*
 * Decoded login payload: snake_case keys are accepted via JsonNames, an absent token or balance
 * becomes empty or zero, and other absent fields become null.
 */
package com.selrazo

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
data class LoginData(
    val token: String = "",
    val balance: Double = 0.0,
    @JsonNames("disclaimer_agreed")
    val disclaimerAgreed: String? = null,
    @JsonNames("privacy_policy_agreed")
    val privacyPolicyAgreed: String? = null,
    @JsonNames("invite_code")
    val inviteCode: String? = null
)
