/*
 * Handles back presses for MainActivity. Away from Home, a press returns to Home. On Home, three
 * presses, each within 2000 ms of the one before, move the task to the background. The press count
 * and last-press time live in states owned by the caller.
 */
package com.selrazo

import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.MutableState

internal class BackPressCallback(
    private val activity: MainActivity,
    private val screen: MutableState<Screen>,
    private val lastBackPressTime: MutableState<Long>,
    private val backPressCount: MutableState<Int>
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        if (screen.value == Screen.Home) {
            val now = System.currentTimeMillis()
            // A gap of more than 2000 ms starts a new sequence at 1. For example, presses at 0,
            // 1500 and 3000 ms give counts 1, 2 and 3.
            if (now - lastBackPressTime.value > 2000) {
                backPressCount.value = 1
                lastBackPressTime.value = now
                Toast.makeText(activity, "再按两次退出应用", Toast.LENGTH_SHORT).show()
            } else {
                backPressCount.value++
                lastBackPressTime.value = now
                if (backPressCount.value >= 3) {
                    // Resetting before leaving makes the next visit start a fresh sequence.
                    backPressCount.value = 0
                    activity.moveTaskToBack(true)
                } else {
                    Toast.makeText(
                        activity,
                        "再按${3 - backPressCount.value}次退出应用",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } else {
            screen.value = Screen.Home
        }
    }
}
