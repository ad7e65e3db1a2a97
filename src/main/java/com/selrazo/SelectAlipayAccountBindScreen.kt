/*
 * Callback that navigates by setting the shared screen state to AlipayAccountBind each time it is
 * called.
 */
package com.selrazo

import androidx.compose.runtime.MutableState

// 将 screen.value = Screen.AlipayAccountBind 包装为具名适配器
private class SelectAlipayAccountBindScreen(private val screen: MutableState<Screen>) : () -> Unit {
    override fun invoke() {
        screen.value = Screen.AlipayAccountBind
    }
}
