/*
 * Persists the chosen theme by its enum name in a private preferences file; save and load must use
 * the same file and key.
 */
package com.selrazo.ui.theme

import android.content.Context

/**
 * 主题偏好设置持久化工具
 * 使用 SharedPreferences 保存用户选择的主题
 */
object ThemePreferences {

    private const val PREFS_NAME = "theme_prefs"
    private const val KEY_THEME = "app_theme"

    /**
     * 保存当前选中的主题
     */
    fun save(context: Context, theme: AppTheme) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_THEME, theme.name)
            .apply()
    }

    /**
     * 读取已保存的主题，默认蓝色明亮
     */
    fun load(context: Context): AppTheme {
        val name = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(KEY_THEME, AppTheme.BLUE.name)
            ?: AppTheme.BLUE.name
        // A stored name that matches no constant makes valueOf throw IllegalArgumentException,
        // which is caught here so the theme falls back to BLUE.
        return try {
            AppTheme.valueOf(name)
        } catch (_: Exception) {
            AppTheme.BLUE
        }
    }
}
