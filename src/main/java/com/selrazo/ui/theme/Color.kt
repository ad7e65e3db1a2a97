/*
 * Declares four top-level accent color constants, outside any color scheme.
 */
package com.selrazo.ui.theme

import androidx.compose.ui.graphics.Color

val Pink40 = Color(0xFFE91E8C)

val PinkLight = Color(0xFFFF80AB) // 温柔的浅粉色

val Purple40 = Color(0xFF9C27B0)

val Gold = Color(0xFFFFD700) // 金色
