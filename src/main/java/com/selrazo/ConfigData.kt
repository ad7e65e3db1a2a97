/*
 * App settings decoded from JSON; a missing field takes its default, so every flag defaults to
 * true.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class ConfigData(
    val version: String = "",
    val rechargeEnabled: Boolean = true,
    val themeEnabled: Boolean = true,
    val personalInfoEnabled: Boolean = true,
    val updateCheckEnabled: Boolean = true
)
