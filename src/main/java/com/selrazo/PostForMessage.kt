/*
 * Sends a POST on the IO dispatcher and returns the data.message text from the reply. It follows
 * the same flow as postForLogin: the request is built and sent through Backend, and a failed HTTP
 * status or null body fails with an IOException. The body is then decoded as SmsSendResp. Code 0
 * succeeds with the message, and any other code fails with the server's msg or a default text.
 * Every exception is caught and returned as a failure.
 */
package com.selrazo

import java.io.IOException
import kotlin.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 需要 data.message 的 POST：成功返回 String，失败 Result.failure */
internal suspend inline fun <reified T : Any> postForMessage(
    path: String,
    body: Map<String, Any>
): Result<String> = withContext(Dispatchers.IO) {
    try {
        val req = Backend.buildPost(path, body).build()
        // The blocking execute() call is why this runs on Dispatchers.IO, and use closes the
        // response even on the early returns.
        Backend.client.newCall(req).execute().use { res ->
            if (!res.isSuccessful) return@withContext Result.failure(IOException("HTTP ${res.code}"))
            val text = res.body?.string() ?: return@withContext Result.failure(IOException("空响应"))
            try {
                val resp: Any = Backend.json.decodeFromString<SmsSendResp>(text)
                // The code is found by the first matching type check, and a type absent from the
                // list yields 0, which counts as success.
                val code = when (resp) {
                    is SmsSendResp -> resp.code
                    is VerifyResp -> resp.code
                    is LoginResp -> resp.code
                    is UserResp -> resp.code
                    is UnitResp -> resp.code
                    is AnnouncementResp -> resp.code
                    is ConfigResp -> resp.code
                    is TeamInfoResp -> resp.code
                    is TeamMembersResp -> resp.code
                    is TeamEarningsResp -> resp.code
                    is MemberUpgradeResp -> resp.code
                    is RegisterResp -> resp.code
                    is TasksResp -> resp.code
                    is TaskAcceptResp -> resp.code
                    is TaskCompleteResp -> resp.code
                    is FeedbackResp -> resp.code
                    is FeedbacksResp -> resp.code
                    is WithdrawResp -> resp.code
                    is WithdrawInfoResp -> resp.code
                    is WithdrawApplyResp -> resp.code
                    else -> 0
                }
                if (code == 0) {
                    // This cast depends on the decode above having produced an SmsSendResp.
                    val r = resp as SmsSendResp
                    // A null data or null message gives Result.success(""), so callers cannot tell
                    // that apart from an empty message.
                    val message = r.data?.message ?: ""
                    Result.success(message)
                } else {
                    // The msg comes only from the listed types, and otherwise the default failure
                    // text is used.
                    val errMsg = when (resp) {
                        is SmsSendResp -> resp.msg
                        is VerifyResp -> resp.msg
                        is LoginResp -> resp.msg
                        is UserResp -> resp.msg
                        is UnitResp -> resp.msg
                        is FeedbackResp -> resp.msg
                        is WithdrawResp -> resp.msg
                        is WithdrawInfoResp -> resp.msg
                        is WithdrawApplyResp -> resp.msg
                        else -> null
                    }
                    Result.failure(Exception(errMsg ?: "请求失败"))
                }
            } catch (e: Exception) {
                // This catch turns decoding errors from decodeFromString, such as malformed JSON,
                // into failures.
                Result.failure(e)
            }
        }
    } catch (e: Exception) {
        Result.failure(e)
    }
}
