/*
 * Callback that sets the shared screen state to ThemeSettings whenever it is called.
 */
package com.selrazo

import androidx.compose.runtime.MutableState

// 将 screen.value = Screen.ThemeSettings 包装为具名适配器
private class SelectThemeSettingsScreen(private val screen: MutableState<Screen>) : () -> Unit {
    override fun invoke() {
        screen.value = Screen.ThemeSettings
    }
}
