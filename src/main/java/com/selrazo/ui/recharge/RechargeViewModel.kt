/*
 * Drives a recharge screen: it filters the typed amount, asks the backend for a signed Alipay
 * order, runs the blocking Alipay SDK call on a worker thread and maps its status code to UI
 * state. All UI data sits in one RechargeState behind a StateFlow, and each update copies the
 * current value and replaces it. doAlipayPay sets isLoading, then races the SDK call against a
 * 15-second main-thread timeout. onPayResult is where SDK results end up, and on code 9000 it
 * reloads the balance.
 */
package com.selrazo.ui.recharge

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.alipay.sdk.app.PayTask
import com.selrazo.Backend
import com.selrazo.util.PayResult

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * 充值 ViewModel
 * 处理：金额校验 / 支付宝充值（含15秒超时 + loading）/ 支付成功后刷新余额
 */
class RechargeViewModel : ViewModel() {

    /**
     * Only this class writes the state; views read the read-only flow below.
     */
    private val _state = MutableStateFlow(RechargeState())
    val state: StateFlow<RechargeState> = _state

    // ─── 支付宝金额变更（实时过滤，只允许数字和一个点） ────────────────
    fun onAlipayAmountChange(amount: String) {
        // Rejected input leaves the state unchanged, so the field keeps its last accepted text.
        // "12.5" is stored, while "12.5.1" (two dots) or "12a" is dropped. An empty string passes
        // so the field can be cleared.
        if (amount.isEmpty() || amount.all { it.isDigit() || it == '.' }) {
            val dotCount = amount.count { it == '.' }
            if (dotCount <= 1) {
                _state.value = _state.value.copy(alipayAmount = amount, alipayError = null)
            }
        }
    }

    fun setAlipayError(msg: String?) {
        _state.value = _state.value.copy(alipayError = msg)
    }

    // ─── 发起支付宝充值（带15秒超时） ──────
    fun doAlipayPay(activity: Activity, phone: String) {
        val t = _state.value
        val amountStr = t.alipayAmount
        val amount = amountStr.toDoubleOrNull()
        // Text that passed the input filter can still fail here. "." gives null, and "0" gives
        // 0.0, so each sets the error without starting a payment. The raw string, not the parsed
        // number, is what goes to the backend.
        if (amount == null || amount <= 0.0) {
            _state.value = _state.value.copy(alipayError = "请输入有效金额")
            return
        }
        // 显示 loading + 重置状态
        _state.value = _state.value.copy(isLoading = true, alipayError = null, isPaid = false, isTimeout = false)
        Log.e("[ALIPAY-DEBUG]", ">>> doAlipayPay 开始，金额=$amount")

        viewModelScope.launch {
            Log.e("[ALIPAY-DEBUG]", ">>> 调用 Backend.alipayPay")
            val result = Backend.alipayPay(amountStr)
            Log.e("[ALIPAY-DEBUG]", ">>> Backend.alipayPay 返回，result=$result")
            result
                .onSuccess { (paySign, _) ->
                    if (paySign.isNotEmpty()) {
                        // The timeout runs on the main looper while the payment runs on a new
                        // thread, so the two can finish at the same time. The flag and lock below
                        // decide which one wins.
                        val uiHandler = Handler(Looper.getMainLooper())
                        // Set once, by whichever of the timeout, the SDK result or the SDK
                        // exception reaches the lock first.
                        var callbackDone = false
                        val callbackLock = Any()

                        // 15秒超时兜底：重置 loading 并标记超时
                        val timeoutRunnable = Runnable {
                            // If the timeout wins, a later SDK result is dropped. The state keeps
                            // isTimeout, and no balance refresh runs even if the payment went
                            // through.
                            synchronized(callbackLock) {
                                if (!callbackDone) {
                                    callbackDone = true
                                    _state.value = _state.value.copy(
                                        isLoading = false,
                                        alipayError = null,
                                        isTimeout = true,
                                    )
                                }
                            }
                        }

                        // 在子线程执行 payV2（它会阻塞到支付结束），先完成者（结果或超时）生效
                        val payRunnable = Runnable {
                            try {
                                Log.e("[ALIPAY-DEBUG]", ">>> payV2 开始，paySign长度=${paySign.length}")
                                val payTask = PayTask(activity)
                                // payV2 blocks until the Alipay flow ends, which is why it runs on
                                // its own thread rather than on the main thread, where the
                                // viewModelScope coroutine above runs.
                                val resultMap: Map<String, String> = payTask.payV2(paySign, true)
                                Log.e("[ALIPAY-DEBUG]", ">>> payV2 返回，resultMap=$resultMap")
                                val payResult = PayResult(resultMap)
                                val code = payResult.resultStatus

                                synchronized(callbackLock) {
                                    if (!callbackDone) {
                                        callbackDone = true
                                        // Cancels the pending timeout. Without this it would still
                                        // run later, find callbackDone set and change nothing.
                                        uiHandler.removeCallbacks(timeoutRunnable)
                                        // Runs on the worker thread while the lock is held. For
                                        // 9000 it only launches a coroutine, so the lock is
                                        // released before the balance request finishes.
                                        onPayResult(code)
                                    }
                                }
                            } catch (e: Exception) {
                                Log.e("[ALIPAY-DEBUG]", ">>> payV2 异常: ${e.message}")
                                synchronized(callbackLock) {
                                    if (!callbackDone) {
                                        callbackDone = true
                                        uiHandler.removeCallbacks(timeoutRunnable)
                                        _state.value = _state.value.copy(
                                            isLoading = false,
                                            alipayError = "支付失败，请重试: ${e.message}"
                                        )
                                    }
                                }
                            }
                        }

                        // The timeout is posted before the payment thread starts, so it is queued
                        // before the payment can finish. Whichever of the two takes the lock first
                        // sets callbackDone, and the other then changes nothing.
                        uiHandler.postDelayed(timeoutRunnable, 15_000L)
                        // A new plain thread is started for each payment and is not tied to
                        // viewModelScope.
                        Thread(payRunnable).start()
                    } else {
                        // An empty sign ends the run without calling the SDK, so no timeout is
                        // posted.
                        _state.value = _state.value.copy(isLoading = false, alipayError = "支付签名获取失败")
                    }
                }
                .onFailure { e ->
                    Log.e("[ALIPAY-DEBUG]", ">>> onFailure: ${e.message}")
                    _state.value = _state.value.copy(
                        isLoading = false,
                        alipayError = e.message ?: "支付请求失败",
                    )
                }
        }
    }

    /**
     * 根据支付宝返回码更新状态；9000（支付成功）时刷新余额。
     */
    internal fun onPayResult(payResult: String) {
        // Known codes get their own message. Any other value, for example "6001", falls to the
        // generic failure text.
        when (payResult) {
            "9000" -> {
                viewModelScope.launch {
                    Backend.getBalance().onSuccess { bal ->
                        _state.value = _state.value.copy(
                            alipayAmount = "",
                            isLoading = false,
                            isPaid = true,
                            balance = bal,
                            balanceDisplay = bal,
                        )
                    }.onFailure {
                        // A failed balance reload still marks the payment as paid and clears the
                        // amount, while balance and balanceDisplay keep their old values.
                        _state.value = _state.value.copy(
                            alipayAmount = "",
                            isLoading = false,
                            isPaid = true,
                        )
                    }
                }
            }
            "4001" -> _state.value = _state.value.copy(
                isLoading = false,
                alipayError = "订单已取消",
            )
            "4000" -> _state.value = _state.value.copy(
                isLoading = false,
                alipayError = "订单支付失败",
            )
            "5000" -> _state.value = _state.value.copy(
                isLoading = false,
                alipayError = "重复请求，请稍后重试",
            )
            else -> _state.value = _state.value.copy(
                isLoading = false,
                alipayError = "支付失败，请重试",
            )
        }
    }

}
