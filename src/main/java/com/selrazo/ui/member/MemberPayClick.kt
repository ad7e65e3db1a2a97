package com.selrazo.ui.member

internal class MemberPayClick(
    private val viewModel: MemberViewModel,
    private val phone: String,
    private val levelKey: String,
) : () -> Unit {
    override fun invoke() {
        viewModel.upgrade(phone, levelKey)
    }
}
