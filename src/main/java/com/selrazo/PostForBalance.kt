/*
 * Sends a POST built by Backend to the given path and body, runs it synchronously and returns a
 * Result holding the user's balance. The response body is decoded as UserResp. A nonzero code
 * becomes a failure carrying the server's msg, and a zero code yields data.balance. Transport
 * errors, non-2xx statuses, a missing body and decoding exceptions are all returned as failures
 * rather than thrown.
 */
package com.selrazo

import java.io.IOException
import kotlinx.serialization.decodeFromString

private fun postForBalance(path: String, body: Map<String, Any?>): Result<Any?> {
    return try {
        val request = Backend.buildPost(path, body).build()
        // use closes the response on every exit, including the early returns inside the block.
        Backend.client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) return Result.failure(IOException("HTTP ${response.code}"))
            // The whole body is read once into a string; a null body ends with a failure before
            // any decoding.
            val bodyStr = response.body?.string() ?: return Result.failure(IOException("空响应"))
            return try {
                val root: Any = Backend.json.decodeFromString<UserResp>(bodyStr)
                // The code comes from whichever response type root matches; an unmatched type
                // counts as 0, which is treated as success.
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
                    // A null msg falls back to the same fixed text used for unmatched types.
                    return Result.failure(Exception(msg ?: "请求失败"))
                }
                // A null data or null balance gives 0.0, so a success result can carry 0.0 without
                // the server sending a balance.
                val balance = (root as UserResp).data?.balance ?: 0.0
                Result.success(balance)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    } catch (e: Exception) {
        // Catches exceptions from building or executing the call, such as network IOExceptions.
        return Result.failure(e)
    }
}
