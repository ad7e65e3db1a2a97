/*
 * Sends a POST built by Backend to the given path and body and reports only whether the server
 * accepted it. The response is decoded as UnitResp, and its code decides the outcome: zero gives
 * success(true), anything else gives a failure carrying the server's msg or a fixed fallback. HTTP
 * errors, an empty body, JSON errors and network exceptions are all returned as failures instead
 * of being thrown.
 */
package com.selrazo

import java.io.IOException
import kotlinx.serialization.decodeFromString

private fun postForResult(path: String, body: Map<String, Any?>): Result<Any?> {
    return try {
        val request = Backend.buildPost(path, body).build()
        // use releases the response and its connection even when the block returns early.
        Backend.client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) return Result.failure(IOException("HTTP ${response.code}"))
            // string() consumes the body, so it can be read only once here; null ends with a
            // failure.
            val bodyStr = response.body?.string() ?: return Result.failure(IOException("空响应"))
            return try {
                val root: Any = Backend.json.decodeFromString<UnitResp>(bodyStr)
                // Any type without a listed branch gives code 0 and is treated as accepted.
                val code = when (root) {
                    is SmsSendResp -> root.code
                    is VerifyResp -> root.code
                    is LoginResp -> root.code
                    is UserResp -> root.code
                    is UnitResp -> root.code
                    is AnnouncementResp -> root.code
                    is ConfigResp -> root.code
                    is TeamInfoResp -> root.code
                    is TeamMembersResp -> root.code
                    is TeamEarningsResp -> root.code
                    is MemberUpgradeResp -> root.code
                    is RegisterResp -> root.code
                    is TasksResp -> root.code
                    is TaskAcceptResp -> root.code
                    is TaskCompleteResp -> root.code
                    is FeedbackResp -> root.code
                    is FeedbacksResp -> root.code
                    is WithdrawResp -> root.code
                    is WithdrawInfoResp -> root.code
                    is WithdrawApplyResp -> root.code
                    else -> 0
                }
                if (code != 0) {
                    val msg = when (root) {
                        is SmsSendResp -> root.msg
                        is VerifyResp -> root.msg
                        is LoginResp -> root.msg
                        is UserResp -> root.msg
                        is UnitResp -> root.msg
                        is FeedbackResp -> root.msg
                        is WithdrawResp -> root.msg
                        is WithdrawInfoResp -> root.msg
                        is WithdrawApplyResp -> root.msg
                        else -> "请求失败"
                    }
                    // msg may be null on the decoded object, so the fallback text keeps the
                    // exception message non-null.
                    return Result.failure(Exception(msg ?: "请求失败"))
                }
                // Only true is returned on success; no data from the response body is passed back.
                Result.success(true)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    } catch (e: Exception) {
        // Covers failures outside the decode step, such as request building or I/O during execute.
        return Result.failure(e)
    }
}
