/*
 * Holds a real-name verification screen's state in one flow and drives a browser-based
 * authorization round trip. startAuthUrl fetches an authorization link into state, openAuthUrl
 * launches it and starts a background poller, and the poller or checkStatus copies the backend's
 * verification result back into state. Opening the link requires a prior successful startAuthUrl,
 * since it reads authUrl from state.
 */
package com.selrazo.ui.recharge

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrazo.Backend
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.Locale

class RealAuthViewModel : ViewModel() {

    /**
     * Every change replaces the whole state with a copy, so fields not named in a copy keep their
     * previous values.
     */
    private val _state = MutableStateFlow(RealAuthState())
    val state: StateFlow<RealAuthState> = _state

    /**
     * Holds the single active poller, so a new poll or onCleared can cancel it.
     */
    private var pollJob: Job? = null

    fun onNameChange(name: String) {
        _state.value = _state.value.copy(name = name, errorMessage = null)
    }

    fun onIdCardChange(idCard: String) {
        // 只允许数字和X
        if (idCard.length <= 18 && (idCard.all { it.isDigit() || it in "xX" } || idCard.all { it.isDigit() })) {
            // Input breaking the rule is dropped and the old value kept; for example "1234x" is
            // stored as "1234X".
            _state.value = _state.value.copy(idCard = idCard.uppercase(Locale.ROOT), errorMessage = null)
        }
    }

    /** 获取支付宝授权链接 */
    fun startAuthUrl() {
        // Loading is shown and any old error cleared before the request starts.
        _state.value = _state.value.copy(isLoading = true, errorMessage = null)
        viewModelScope.launch {
            Backend.realAuthStart()
                .onSuccess { url ->
                    _state.value = _state.value.copy(isLoading = false, authUrl = url)
                }
                .onFailure { e ->
                    _state.value = _state.value.copy(
                        isLoading = false,
                        errorMessage = e.message ?: "获取授权链接失败"
                    )
                }
        }
    }

    /** 打开支付宝授权页面 */
    fun openAuthUrl(context: Context) {
        // Without a fetched link this does nothing.
        val url = _state.value.authUrl ?: return
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(intent)
            _state.value = _state.value.copy(isPolling = true)
            startPolling() // 开始轮询结果
        } catch (e: Exception) {
            // Reached when startActivity throws, before isPolling is set, so no polling starts.
            _state.value = _state.value.copy(errorMessage = "无法打开支付宝授权，请检查是否安装了支付宝")
        }
    }

    /** 轮询授权结果 */
    private fun startPolling() {
        // Cancelling first keeps repeated opens from running two pollers.
        pollJob?.cancel()
        pollJob = viewModelScope.launch {
            // Sixty rounds of five seconds bound the wait at about five minutes.
            val maxAttempts = 60 // 最多轮询60次，每次5秒
            repeat(maxAttempts) {
                if (!isActive) return@launch
                delay(5_000L)
                // A failed status request is ignored and still uses up an attempt.
                Backend.getAuthStatus()
                    .onSuccess { status ->
                        if (status.realNameVerified) {
                            // 取消自身，下一轮的 isActive 检查会结束轮询
                            pollJob?.cancel()
                            _state.value = _state.value.copy(
                                isPolling = false,
                                isRealNameVerified = true,
                                isAuthSuccess = true,
                                realName = status.realName
                            )
                        }
                    }
            }
            // Only reached after all rounds finish without the job being cancelled; the message is
            // set only if polling was still marked active.
            if (_state.value.isPolling) {
                _state.value = _state.value.copy(
                    isPolling = false,
                    errorMessage = "认证超时，请在支付宝中完成授权后刷新"
                )
            }
        }
    }

    /** 手动检查一次认证状态 */
    fun checkStatus() {
        viewModelScope.launch {
            // A failed request leaves the state untouched, and isPolling is not changed here.
            Backend.getAuthStatus().onSuccess { status ->
                // The read status replaces the shown one, verified or not (another account may
                // have signed in).
                _state.value = _state.value.copy(
                    isRealNameVerified = status.realNameVerified,
                    isAuthSuccess = status.realNameVerified,
                    realName = status.realName
                )
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops any running poll when the view model is discarded.
        pollJob?.cancel()
    }
}
