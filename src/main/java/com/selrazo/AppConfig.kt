/*
 * Pairs a version string with a set of feature flags.
 */
package com.selrazo

data class AppConfig(
    val version: String,
    val features: AppFeatures
)
