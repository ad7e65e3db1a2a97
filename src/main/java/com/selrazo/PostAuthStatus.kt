/*
 * Posts a string map to path on the IO dispatcher, decodes the body as AuthStatusResp and returns
 * its data when code is 0. HTTP errors, an empty body, decode errors and non-zero codes all come
 * back as Result.failure and are never thrown.
 */
package com.selrazo

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun postAuthStatus(path: String, body: Map<String, String>): Result<Any> {
    return withContext(Dispatchers.IO) {
        try {
            val req = Backend.buildPost(path, body).build()
            // use closes the response even when a return@withContext leaves the block early.
            Backend.client.newCall(req).execute().use { res ->
                if (!res.isSuccessful) return@withContext Result.failure(IOException("HTTP ${res.code}"))
                val resp = Backend.json.decodeFromString<AuthStatusResp>(
                    res.body?.string() ?: return@withContext Result.failure(IOException("空响应"))
                )
                // resp is always an AuthStatusResp, so the first branch of each when below
                // supplies code and msg.
                val anyResp: Any = resp
                // Only the listed response types carry a status code; any other type counts as success
                val code = when (anyResp) {
                    is AuthStatusResp -> anyResp.code
                    is SmsSendResp -> anyResp.code; is VerifyResp -> anyResp.code
                    is LoginResp -> anyResp.code; is UserResp -> anyResp.code
                    is UnitResp -> anyResp.code; is AnnouncementResp -> anyResp.code
                    is ConfigResp -> anyResp.code; is TeamInfoResp -> anyResp.code
                    is TeamMembersResp -> anyResp.code; is TeamEarningsResp -> anyResp.code
                    is MemberUpgradeResp -> anyResp.code; is RegisterResp -> anyResp.code
                    is TasksResp -> anyResp.code; is TaskAcceptResp -> anyResp.code
                    is TaskCompleteResp -> anyResp.code; is FeedbackResp -> anyResp.code
                    is FeedbacksResp -> anyResp.code; is WithdrawResp -> anyResp.code
                    is WithdrawInfoResp -> anyResp.code; is WithdrawApplyResp -> anyResp.code
                    else -> 0
                }
                when {
                    // A missing data field succeeds with a default AuthStatusData, so the success
                    // value is never null.
                    code == 0 -> Result.success(resp.data ?: AuthStatusData())
                    else -> {
                        val msg = when (anyResp) {
                            is AuthStatusResp -> anyResp.msg
                            is SmsSendResp -> anyResp.msg; is VerifyResp -> anyResp.msg
                            is LoginResp -> anyResp.msg; is UserResp -> anyResp.msg
                            is UnitResp -> anyResp.msg; is FeedbackResp -> anyResp.msg
                            is WithdrawResp -> anyResp.msg; is WithdrawInfoResp -> anyResp.msg
                            is WithdrawApplyResp -> anyResp.msg
                            else -> "请求失败"
                        }
                        // The message is the server's msg, or the generic text when msg is null.
                        // The exception is a plain Exception, unlike the IOException used for
                        // transport errors.
                        Result.failure(Exception(msg ?: "请求失败"))
                    }
                }
            }
        } catch (e: Exception) { Result.failure(e) }
    }
}
