/*
 * Sends a POST to a backend path and reports whether an Alipay account is bound, wrapped in a
 * Result. The request is built by Backend.buildPost and run synchronously on the IO dispatcher. A
 * non-2xx status or a missing body fails early. Otherwise the JSON is decoded as AlipayBindResp,
 * and its code decides between success (the bound flag) and failure (the server's msg). Any
 * exception thrown along the way also becomes a failure.
 */
package com.selrazo

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString

suspend fun postAlipayBound(path: String, body: Map<String, Any?>): Result<Boolean> {
    // execute() blocks, so the whole call is moved to Dispatchers.IO; the try sits inside so that
    // decode and network errors are returned as Result.failure rather than thrown to the caller.
    return withContext(Dispatchers.IO) { try {
        val req = Backend.buildPost(path, body).build()
        // use closes the response on every exit path, including the early returns to the
        // withContext label.
        Backend.client.newCall(req).execute().use { res ->
            if (!res.isSuccessful) return@withContext Result.failure(IOException("HTTP ${res.code}"))
            val text = res.body?.string() ?: return@withContext Result.failure(IOException("空响应"))
            // Typed as Any so the shared response-type checks below compile
            val resp: Any = Backend.json.decodeFromString<AlipayBindResp>(text)
            // The code is chosen by runtime type; since the decoded value is always an
            // AlipayBindResp, the first branch is the one taken.
            val code = when (resp) {
                is AlipayBindResp -> resp.code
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
            // Code 0 is success; a null data or null bound yields false, e.g.
            // {"code":0,"data":null} gives success(false).
            if (code == 0) {
                Result.success((resp as AlipayBindResp).data?.bound == true)
            } else {
                // For a non-zero code the server's msg is used.
                val msg = when (resp) {
                    is AlipayBindResp -> resp.msg
                    is SmsSendResp -> resp.msg
                    is VerifyResp -> resp.msg
                    is LoginResp -> resp.msg
                    is UserResp -> resp.msg
                    is UnitResp -> resp.msg
                    is FeedbackResp -> resp.msg
                    is WithdrawResp -> resp.msg
                    is WithdrawInfoResp -> resp.msg
                    is WithdrawApplyResp -> resp.msg
                    else -> "请求失败"
                }
                // If msg is null, the fixed fallback text is used instead.
                Result.failure(Exception(msg ?: "请求失败"))
            }
        }
    } catch (e: Exception) {
        Result.failure(e)
    } }
}
