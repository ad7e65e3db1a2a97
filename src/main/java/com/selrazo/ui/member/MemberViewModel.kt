/*
 * Runs a member upgrade through Backend and publishes its progress and outcome as a StateFlow of
 * MemberUpgradeState. The UI calls upgrade, watches state, then calls dismissResult to reset.
 */
package com.selrazo.ui.member

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrazo.Backend
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * 会员升级ViewModel
 */
class MemberViewModel : ViewModel() {

    private val _state = MutableStateFlow(MemberUpgradeState())
    val state: StateFlow<MemberUpgradeState> = _state

    /**
     * 开通会员
     * @param phone 手机号
     * @param memberType 会员类型
     */
    fun upgrade(phone: String, memberType: String) {
        // Ignores repeated calls while a request is in flight.
        if (_state.value.isLoading) return
        _state.value = MemberUpgradeState(isLoading = true)

        viewModelScope.launch {
            // The balance is read first so the points spent can be worked out; if this read fails,
            // pointsSpent stays null. For example, 100.0 before and 70.0 after gives 30.0.
            val before = Backend.getBalance().getOrNull()
            Backend.upgradeMember(memberType)
                .onSuccess { result ->
                    _state.value = MemberUpgradeState(
                        success = true,
                        newBalance = result.balance,
                        newMemberType = result.memberType,
                        pointsSpent = before?.minus(result.balance)
                    )
                }.onFailure { e ->
                    _state.value = MemberUpgradeState(error = e.message ?: "开通失败")
                }
        }
    }

    fun dismissResult() {
        _state.value = MemberUpgradeState()
    }
}
