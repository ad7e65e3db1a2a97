/*
 * Defines two payment-method constants, WECHAT then ALIPAY, whose ordinals follow declaration
 * order.
 */
package com.selrazo.ui.personal

enum class PaymentType {
    WECHAT,
    ALIPAY
}
