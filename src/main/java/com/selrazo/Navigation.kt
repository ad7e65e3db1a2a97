/*
 * Plain setters that write a new value into the caller's navigation MutableState holders.
 */
package com.selrazo

import androidx.compose.runtime.MutableState
import com.selrazo.ui.BottomTab

fun setScreen(state: MutableState<Screen>, screen: Screen) { state.value = screen }

fun setCurrentTab(state: MutableState<BottomTab>, tab: BottomTab) { state.value = tab }

fun setTeamMemberType(state: MutableState<String>, type: String) { state.value = type }
