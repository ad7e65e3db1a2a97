/*
 * Drives the withdraw screen by publishing WithdrawScreenState snapshots through a StateFlow, with
 * each update replacing the whole value with a copy. load fetches the balance, remaining count and
 * options from Backend. selectAmount records the user's choice, which apply then submits as a
 * withdrawal request, so apply does nothing until an amount is selected. clearSuccess afterwards
 * resets the success flag and the selection.
 */
package com.selrazo.ui.withdraw

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrazo.Backend
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class WithdrawViewModel : ViewModel() {

    private val _state = MutableStateFlow(WithdrawScreenState())
    val state: StateFlow<WithdrawScreenState> = _state

    fun load() {
        // Clears any earlier error so a retry starts clean; isLoading stays true until one of the
        // three branches below resets it.
        _state.value = _state.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            // Exceptions thrown by the call itself are handled here, separately from failures
            // carried inside the returned Result.
            val result = try {
                Backend.getWithdrawInfo()
            } catch (e: Exception) {
                _state.value = _state.value.copy(
                    isLoading = false,
                    error = "加载异常",
                    loaded = true
                )
                return@launch
            }
            // Every branch sets loaded to true, so the screen can tell a finished attempt from one
            // not yet made, even after an error.
            result.fold(
                onSuccess = { info ->
                    try {
                        _state.value = _state.value.copy(
                            balance = info.balance,
                            withdrawRemaining = info.withdrawRemaining,
                            withdrawAmountToday = info.withdrawAmountToday,
                            withdrawOptions = info.withdrawOptions,
                            isLoading = false,
                            loaded = true
                        )
                    } catch (e: Exception) {
                        _state.value = _state.value.copy(
                            isLoading = false,
                            error = "数据处理异常",
                            loaded = true
                        )
                    }
                },
                onFailure = { e ->
                    _state.value = _state.value.copy(
                        isLoading = false,
                        error = e.message ?: "加载失败",
                        loaded = true
                    )
                }
            )
        }
    }

    fun selectAmount(amount: Int) {
        // Clears the error so that a message from an earlier attempt disappears once the user
        // picks again.
        _state.value = _state.value.copy(selectedAmount = amount, error = null)
    }

    fun apply() {
        // Ignores taps while a request is in flight, so one selection cannot be submitted twice.
        if (_state.value.isApplying) return
        // With nothing selected it returns silently; only a non-positive amount sets an error.
        val amount = _state.value.selectedAmount ?: return
        if (amount <= 0) {
            _state.value = _state.value.copy(error = "请选择提现金额")
            return
        }
        // Resets success so that a previous result does not show while the new request runs.
        _state.value = _state.value.copy(isApplying = true, error = null, success = false)
        viewModelScope.launch {
            val result = try {
                Backend.applyWithdraw(amount)
            } catch (e: Exception) {
                _state.value = _state.value.copy(
                    isApplying = false,
                    error = "提现异常：" + e.message
                )
                return@launch
            }
            result.fold(
                onSuccess = { res ->
                    try {
                        // A null response, or one whose success is false, is treated as a failure
                        // with a fixed message.
                        if (res != null && res.success) {
                            // The balance takes the server's new value, the remaining count drops
                            // to 0, and today's total grows locally: 10.0 already withdrawn plus a
                            // 50 selection gives 60.0.
                            _state.value = _state.value.copy(
                                isApplying = false,
                                success = true,
                                orderId = res.orderId,
                                newBalance = res.newBalance,
                                balance = res.newBalance,
                                withdrawRemaining = 0,
                                withdrawAmountToday = (_state.value.withdrawAmountToday + amount)
                                    .coerceAtLeast(0.0)
                            )
                        } else {
                            _state.value = _state.value.copy(
                                isApplying = false,
                                error = "提现失败，请稍后重试"
                            )
                        }
                    } catch (e: Exception) {
                        _state.value = _state.value.copy(
                            isApplying = false,
                            error = "处理响应异常：" + e.message
                        )
                    }
                },
                onFailure = { e ->
                    _state.value = _state.value.copy(
                        isApplying = false,
                        error = e.message ?: "提现失败"
                    )
                }
            )
        }
    }

    fun clearSuccess() {
        // Keeps orderId and newBalance; the user must select an amount again before apply will
        // send anything.
        _state.value = _state.value.copy(success = false, selectedAmount = null)
    }
}
