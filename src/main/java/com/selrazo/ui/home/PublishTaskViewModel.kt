/*
 * Checks a task form and publishes it through the backend, exposing the outcome as a StateFlow. A
 * failed check sets only error. Otherwise publish() starts a fresh loading state and calls the
 * backend; success or failure then replaces the whole state. dismissResult() returns everything to
 * defaults.
 */
package com.selrazo.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrazo.Backend
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * 发布任务 ViewModel
 *
 * 走后端发布任务 (带输入校验).
 */
class PublishTaskViewModel : ViewModel() {

    private val _state = MutableStateFlow(PublishTaskState())
    val state: StateFlow<PublishTaskState> = _state

    /**
     * 发布任务 (走后端).
     * 校验: 标题非空 + 描述非空 + 单笔大于0 + 份数大于0.
     * 成功后 _state.success=true + 返回 escrowAmount + newBalance, 失败 _state.error 有消息.
     */
    fun publish(
        phone: String,
        title: String,
        desc: String,
        reward: Double,
        total: Int,
        category: String,
        credentialType: String
    ) {
        // Returns while a request is still running, so a double tap sends only one request.
        if (_state.value.isLoading) return
        val totalEscrow = reward * total
        // 入口校验 (避免发无效请求)
        if (title.isBlank()) { _state.value = _state.value.copy(error = "请填写任务标题"); return }
        if (desc.isBlank()) { _state.value = _state.value.copy(error = "请填写任务描述"); return }
        if (reward <= 0) { _state.value = _state.value.copy(error = "单笔奖励必须大于0"); return }
        if (total <= 0) { _state.value = _state.value.copy(error = "任务份数必须大于0"); return }
        // A new state, not a copy, so an error or success left from an earlier attempt is dropped.
        _state.value = PublishTaskState(isLoading = true)
        viewModelScope.launch {
            Backend.publishTask(title, desc, reward, total, credentialType, category)
                .onSuccess { r ->
                    _state.value = PublishTaskState(
                        success = true,
                        escrowAmount = r.escrowAmount,
                        newBalance = r.newBalance,
                        taskTitle = r.title
                    )
                }.onFailure { ex ->
                    _state.value = PublishTaskState(error = ex.message ?: "发布失败")
                }
        }
    }

    /**
     * Resets success, error and the amounts together, leaving the form ready for another attempt.
     */
    fun dismissResult() {
        _state.value = PublishTaskState()
    }
}
