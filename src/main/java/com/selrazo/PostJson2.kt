/*
 * Builds a POST through Backend for a path and a body map, executes it on Backend.client, and
 * reports the result as a Result rather than as exceptions. A zero code in the decoded reply gives
 * Result.success(true). An HTTP error status, a missing body, a parse error, a call error or any
 * nonzero code gives Result.failure, so callers learn only whether the request succeeded.
 */
package com.selrazo

import java.io.IOException

private suspend fun postJson(path: String, body: Map<String, Any?>): Result<Any?> {
    return try {
        val request = Backend.buildPost(path, body).build()
        val response = Backend.client.newCall(request).execute()
        // The response is closed when this block exits, whether by the return@use early exits or
        // by the final expression.
        response.use { res ->
            if (!res.isSuccessful) {
                // The status code is carried in the message; for example, a 404 becomes "HTTP
                // 404".
                return@use Result.failure(IOException("HTTP ${res.code}"))
            }
            val responseBody = res.body?.string()
            if (responseBody == null) {
                return@use Result.failure(IOException("空响应"))
            }
            try {
                // Decoding always uses UnitResp's serializer, whatever the endpoint; if the JSON
                // does not fit, the inner catch returns the exception as a failure.
                val resp: Any = Backend.json.decodeFromString(UnitResp.serializer(), responseBody)
                // The else branch sets code to 0, so an unmatched type is treated as success.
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
                    Result.success(true)
                } else {
                    // This lists fewer types than the code lookup above; the others, and a null
                    // msg, use the generic failure text.
                    val msg = when (resp) {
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
                    Result.failure(Exception(msg ?: "请求失败"))
                }
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    } catch (e: Exception) {
        // This outer catch covers failures from buildPost, build or execute, which happen before
        // the response exists.
        Result.failure(e)
    }
}
