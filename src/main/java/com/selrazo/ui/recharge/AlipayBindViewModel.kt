/*
 * Keeps one AlipayBindState in a StateFlow and replaces it with modified copies as each action
 * runs. Construction triggers checkStatus, which loads verification and binding from Backend. The
 * text handlers collect the account and name that bind validates and submits, and unbind clears
 * the bound fields once the backend agrees. Backend calls run in viewModelScope.
 */
package com.selrazo.ui.recharge

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrazo.Backend
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AlipayBindViewModel : ViewModel() {

    /**
     * The mutable flow is private and the UI only sees the read-only state, so every change goes
     * through the methods below.
     */
    private val _state = MutableStateFlow(AlipayBindState())
    val state: StateFlow<AlipayBindState> = _state

    init {
        checkStatus()
    }

    fun checkStatus() {
        // A fresh read drops the message an earlier read or action left.
        _state.value = _state.value.copy(error = null)
        viewModelScope.launch {
            // Backend returns a Result, and fold runs exactly one branch. A failure keeps the
            // previous verification and binding fields and only sets error.
            Backend.getAuthStatus().fold(
                onSuccess = { status ->
                    if (!status.realNameVerified) {
                        // An unverified user sees no bound account even if one was shown before,
                        // and the error asks for verification first.
                        _state.value = _state.value.copy(
                            isRealNameVerified = false,
                            isBound = false,
                            boundAccount = null,
                            error = "请先完成实名认证"
                        )
                    } else {
                        // The verified name prefills nameInput and overwrites anything typed, and
                        // a null name becomes an empty string.
                        _state.value = _state.value.copy(
                            realName = status.realName ?: "",
                            isRealNameVerified = true,
                            nameInput = status.realName ?: ""
                        )
                        // Only reached once real-name verification passed; the read status
                        // replaces the shown one, bound or not (another account may have signed in).
                        _state.value = _state.value.copy(
                            isBound = status.alipayBound,
                            boundAccount = if (status.alipayBound) status.alipayAccount else null
                        )
                    }
                },
                onFailure = { e ->
                    _state.value = _state.value.copy(
                        error = e.message
                    )
                }
            )
        }
    }

    fun onAccountChange(account: String) {
        _state.value = _state.value.copy(account = account, error = null)
    }

    fun onNameInputChange(name: String) {
        _state.value = _state.value.copy(nameInput = name, error = null)
    }

    fun bind() {
        // The trimmed values are both checked and sent, so input made only of spaces counts as
        // empty and is rejected before any network call.
        val account = _state.value.account.trim()
        val name = _state.value.nameInput.trim()
        if (account.isEmpty()) {
            _state.value = _state.value.copy(error = "请输入支付宝账号")
            return
        }
        if (name.isEmpty()) {
            _state.value = _state.value.copy(error = "请输入姓名")
            return
        }
        _state.value = _state.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            // On success the masked account is stored, so "13800001234" becomes "138****234". A
            // failure with no message falls back to a fixed text.
            Backend.bindAlipay(account, name).fold(
                onSuccess = {
                    _state.value = _state.value.copy(
                        isLoading = false,
                        success = true,
                        // Only the first and last three characters of the account are shown
                        boundAccount = account.take(3) + "****" + account.takeLast(3)
                    )
                },
                onFailure = { e ->
                    _state.value = _state.value.copy(
                        isLoading = false,
                        error = e.message ?: "绑定失败"
                    )
                }
            )
        }
    }

    fun unbind() {
        _state.value = _state.value.copy(isLoading = true)
        viewModelScope.launch {
            // On success the typed account is also cleared, leaving the form empty for a new
            // binding.
            Backend.unbindAlipay().fold(
                onSuccess = {
                    _state.value = _state.value.copy(
                        isLoading = false,
                        isBound = false,
                        boundAccount = null,
                        account = ""
                    )
                },
                onFailure = { e ->
                    _state.value = _state.value.copy(
                        isLoading = false,
                        error = e.message
                    )
                }
            )
        }
    }
}
