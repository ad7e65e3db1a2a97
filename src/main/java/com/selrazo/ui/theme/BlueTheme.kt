package com.selrazo.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * 蓝色明亮配色方案
 * 以 #1565C0 为主色调，搭配浅蓝色点缀
 */
object BlueTheme {
    // === 主色调 ===
    val primary = Color(0xFF1565C0)          // 深蓝 - 主色
    /**
     * Each on* color is the text and icon color drawn over its paired color, e.g. onPrimary over
     * primary.
     */
    val onPrimary = Color.White               // 白色文字
    val primaryContainer = Color(0xFFD6E4FF)  // 浅蓝 - 主色容器
    val onPrimaryContainer = Color(0xFF001C3A) // 深蓝文字

    // === 辅助色 ===
    val secondary = Color(0xFF42A5F5)        // 中蓝 - 辅助色
    val onSecondary = Color.White
    val secondaryContainer = Color(0xFFDCEDFF) // 极浅蓝
    val onSecondaryContainer = Color(0xFF001B3B)

    // === 第三色 ===
    val tertiary = Color(0xFF00838F)         // 青色 - 第三色
    val onTertiary = Color.White
    val tertiaryContainer = Color(0xFF97F0FF) // 浅青色
    val onTertiaryContainer = Color(0xFF001F24)

    // === 背景 ===
    val background = Color(0xFFF8FAFF)       // 极浅蓝背景
    val onBackground = Color(0xFF1A1C1E)     // 深灰文字

    // === 表面 ===
    val surface = Color(0xFFF8FAFF)
    /**
     * Surface and onSurface repeat the background and onBackground values.
     */
    val onSurface = Color(0xFF1A1C1E)
    val surfaceVariant = Color(0xFFDFE2EB)   // 灰蓝
    val onSurfaceVariant = Color(0xFF43474E)

    // === 状态 ===
    val error = Color(0xFFBA1A1A)
    val onError = Color.White
    val errorContainer = Color(0xFFFFDAD6)
    val onErrorContainer = Color(0xFF410002)

    // === 通用 ===
    val outline = Color(0xFF73777F)
    val outlineVariant = Color(0xFFC3C6CF)

    // === 状态栏 ===
    val statusBarColor = Color(0xFF1565C0)   // 深蓝状态栏
}
