/*
 * Attaches a BackPressCallback to the activity's back dispatcher and shares the caller's screen,
 * last-press time and press-count states with it.
 */
package com.selrazo

import androidx.compose.runtime.MutableState

private fun MainActivity.registerBackPressCallback(
    screen: MutableState<Screen>,
    lastBackPressTime: MutableState<Long>,
    backPressCount: MutableState<Int>
) {
    onBackPressedDispatcher.addCallback(
        BackPressCallback(this, screen, lastBackPressTime, backPressCount)
    )
}

/**
 * Each call adds one more enabled callback; a back press goes to the most recently added enabled
 * one.
 */
internal fun registerBackPressHandler(
    activity: MainActivity,
    screen: MutableState<Screen>,
    lastBackPressTime: MutableState<Long>,
    backPressCount: MutableState<Int>
) = activity.registerBackPressCallback(screen, lastBackPressTime, backPressCount)
