// Stand-in for Alipay's payment SDK (billing); it is not the SDK. It never pays: every call answers
// "4001" (order cancelled, not paid) unless a test's own call has set [answer] for the next payment.
package com.alipay.sdk.app

import android.app.Activity

@Suppress("UNUSED_PARAMETER")
class PayTask(activity: Activity) {
    fun payV2(orderInfo: String, isShowPayLoading: Boolean): Map<String, String> {
        val status = answer?.also { answer = null }?.invoke(orderInfo) ?: "4001"
        // memo and result stay empty here, whereas the real SDK's payV2 fills result on success.
        return mapOf("resultStatus" to status, "memo" to "", "result" to "")
    }

    companion object {
        /** Set only by tests: answers the next payment from its order info, then is cleared. */
        @Volatile
        var answer: ((orderInfo: String) -> String)? = null
    }
}
