/*
 * Callback that sets the shared screen state to Auth whenever it is called.
 */
package com.selrazo

import androidx.compose.runtime.MutableState

// 将 screen.value = Screen.Auth 包装为具名适配器
private class SelectAuthScreen(private val screen: MutableState<Screen>) : () -> Unit {
    override fun invoke() {
        screen.value = Screen.Auth
    }
}
