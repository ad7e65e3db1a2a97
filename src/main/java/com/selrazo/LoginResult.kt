/*
 * Holds one login outcome; both agreement flags default to false when omitted.
 */
package com.selrazo

data class LoginResult(
    val phone: String,
    val balance: Double,
    val token: String,
    val disclaimerAgreed: Boolean = false,
    val privacyPolicyAgreed: Boolean = false,
    val inviteCode: String = ""
)
