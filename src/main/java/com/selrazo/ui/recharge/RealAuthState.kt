package com.selrazo.ui.recharge

/**
 * UI state for the real-name form, its verification link and polling.
 */
data class RealAuthState(
    val name: String = "",
    val idCard: String = "",
    val isAuthUrlLoading: Boolean = false,
    val isPolling: Boolean = false,
    val error: String? = null,
    val success: Boolean = false,
    val alreadyVerified: Boolean = false,
    val verifiedName: String? = null,
    val authUrl: String? = null
)
