package com.selrazo.ui.disclaimer

/** 免责声明屏 ViewModel state */
data class DisclaimerState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val agreed: Boolean = false
)
