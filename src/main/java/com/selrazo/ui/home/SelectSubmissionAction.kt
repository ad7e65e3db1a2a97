/*
 * Stores the chosen submission in caller-owned selection state, replacing any earlier choice.
 */
package com.selrazo.ui.home

import androidx.compose.runtime.MutableState
import com.selrazo.MySubmissionItem

internal fun SelectSubmissionAction(
    sub: MySubmissionItem,
    selectedSub: MutableState<MySubmissionItem?>
) {
    selectedSub.value = sub
}
