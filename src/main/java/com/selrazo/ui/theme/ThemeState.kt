/*
 * Holds the selected AppTheme as Compose state, so composables reading current recompose when it
 * is reassigned.
 */
package com.selrazo.ui.theme

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * 持有当前选中的主题的可变状态（支持主题换肤）。
 */
class ThemeState(initial: AppTheme) {
    var current: AppTheme by mutableStateOf(initial)
}
