/*
 * Drives the disclaimer screen. agree() marks the state as loading and clears any old error right
 * away, then calls the backend in viewModelScope. When the call returns, it writes either
 * agreed=true or the failure message into the same StateFlow, which the screen reads only through
 * state.
 */
package com.selrazo.ui.disclaimer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrazo.Backend
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * 免责声明 ViewModel
 *
 * 简单封装"用户同意免责声明"动作。
 * 失败时设置 error 字段，成功后设置 agreed=true。
 */
class DisclaimerViewModel : ViewModel() {

    private val _state = MutableStateFlow(DisclaimerState())
    val state: StateFlow<DisclaimerState> = _state

    /**
     * 用户同意免责声明 → 写入后端
     * 成功设 agreed=true
     */
    fun agree(token: String) {
        _state.value = _state.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            Backend.agreeDisclaimer(token)
                .onSuccess {
                    _state.value = _state.value.copy(isLoading = false, agreed = true)
                }
                .onFailure {
                    // If the exception has no message, this fixed text is shown instead.
                    _state.value = _state.value.copy(
                        isLoading = false,
                        error = it.message ?: "提交失败"
                    )
                }
        }
    }
}
