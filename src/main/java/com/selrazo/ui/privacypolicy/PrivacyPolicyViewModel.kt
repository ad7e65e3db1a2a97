/*
 * Submits the user's agreement to the privacy policy for a token and publishes progress through a
 * DisclaimerState flow: loading while the request runs, then agreed on success or the failure's
 * message, or a generic text when it has none.
 */
package com.selrazo.ui.privacypolicy

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrazo.Backend
import com.selrazo.ui.disclaimer.DisclaimerState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** 隐私政策 ViewModel：用户同意隐私政策 → 写入后端，成功设 agreed=true，失败设 error */
class PrivacyPolicyViewModel : ViewModel() {

    private val _state = MutableStateFlow(DisclaimerState())
    val state: StateFlow<DisclaimerState> = _state

    fun agree(token: String) {
        // The old error is cleared before launching so it does not linger beside the loading
        // state.
        _state.value = _state.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            Backend.agreePrivacyPolicy(token)
                .onSuccess { _state.value = _state.value.copy(isLoading = false, agreed = true) }
                .onFailure { _state.value = _state.value.copy(isLoading = false, error = it.message ?: "提交失败") }
        }
    }
}
