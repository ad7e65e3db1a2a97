package com.selrazo.ui.theme

/**
 * 应用主题枚举
 * 当前支持蓝色明亮配色
 */
enum class AppTheme {
    /**
     * Saved by name, so renaming a constant makes stored choices load as BLUE.
     */
    BLUE,
}
