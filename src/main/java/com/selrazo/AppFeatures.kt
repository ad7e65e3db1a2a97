/*
 * Holds four boolean flags, one each for recharge, theme, personal info and update checks.
 */
package com.selrazo

data class AppFeatures(
    val rechargeEnabled: Boolean,
    val themeEnabled: Boolean,
    val personalInfoEnabled: Boolean,
    val updateCheckEnabled: Boolean
)
