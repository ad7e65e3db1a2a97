/*
 * Sends a POST built by Backend to the given path with the given body map, runs it on
 * Backend.client, and turns every outcome into a Result instead of throwing. A non-2xx status, a
 * null body, a decode error, a thrown call error or a nonzero code field each becomes a failure.
 * Only a zero code yields Result.success(true), so callers get no payload back.
 */
package com.selrazo

import java.io.IOException

private suspend fun postJson(path: String, body: Map<String, Any?>): Result<Any?> {
    return try {
        val request = Backend.buildPost(path, body).build()
        val response = Backend.client.newCall(request).execute()
        // use closes the response on every exit, including the early return@use branches, so the
        // body must be read inside this block.
        response.use { res ->
            if (!res.isSuccessful) {
                // Statuses outside the success range stop here before the body is read; for
                // example, a 500 becomes an IOException with message "HTTP 500".
                return@use Result.failure(IOException("HTTP ${res.code}"))
            }
            val responseBody = res.body?.string()
            if (responseBody == null) {
                return@use Result.failure(IOException("空响应"))
            }
            try {
                // The body is always decoded with the UnitResp serializer; a malformed body throws
                // here, and the inner catch turns it into a failure.
                val resp: Any = Backend.json.decodeFromString(UnitResp.serializer(), responseBody)
                // A value that matches none of the listed types gets code 0, so it is reported as
                // success.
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
                    // A type that is not listed here, or a null msg, falls back to the generic
                    // failure text.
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
        // This catches errors thrown while building or executing the call, before the use block is
        // entered.
        Result.failure(e)
    }
}
