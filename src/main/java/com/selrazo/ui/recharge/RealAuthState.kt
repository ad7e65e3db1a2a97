/*
 * Immutable form state for real-name verification: typed name and ID card, progress flags, error
 * text, outcome and an optional URL.
 */
package com.selrazo.ui.recharge

data class RealAuthState(
    val name: String = "",
    val idCard: String = "",
    val isLoading: Boolean = false,
    val isPolling: Boolean = false,
    val errorMessage: String? = null,
    val isAuthSuccess: Boolean = false,
    val isRealNameVerified: Boolean = false,
    val realName: String? = null,
    val authUrl: String? = null
)
