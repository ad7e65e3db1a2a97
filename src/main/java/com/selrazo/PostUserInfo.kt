/*
 * Posts a body to a backend path and turns the reply into a UserInfo, wrapped in a Result. The
 * request is built by Backend.buildPost and executed synchronously on the caller's dispatcher. The
 * JSON is decoded as UserResp, and its code selects between mapping the data and failing with the
 * server's msg. HTTP errors, an empty body and thrown exceptions all come back as failures.
 */
package com.selrazo

import java.io.IOException
import kotlinx.serialization.decodeFromString

suspend fun postUserInfo(path: String, body: Map<String, Any?>): Result<UserInfo> {
    return try {
        val req = Backend.buildPost(path, body).build()
        // use closes the response; the returns inside it leave postUserInfo directly because use
        // is inline.
        Backend.client.newCall(req).execute().use { res ->
            if (!res.isSuccessful) return Result.failure(IOException("HTTP ${res.code}"))
            val text = res.body?.string() ?: return Result.failure(IOException("空响应"))
            // Typed as Any so the shared response-type checks below compile
            val resp: Any = Backend.json.decodeFromString<UserResp>(text)
            // The decoded value is always a UserResp, so its code is the one that is read.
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
                val userResp = resp as UserResp
                // Missing fields fall back to "" or 0.0. The two agreement flags are true only for
                // a non-blank string: for example "1" gives true, while "" or null gives false.
                Result.success(UserInfo(
                    phone = userResp.data?.phone ?: "",
                    balance = userResp.data?.balance ?: 0.0,
                    disclaimerAgreed = !userResp.data?.disclaimerAgreed.isNullOrBlank(),
                    privacyPolicyAgreed = !userResp.data?.privacyPolicyAgreed.isNullOrBlank(),
                    inviteCode = userResp.data?.inviteCode ?: ""
                ))
            } else {
                // For a non-zero code the server's msg is used, and the fallback text covers a
                // null msg.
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
        }
    } catch (e: Exception) {
        // This catches decode failures and I/O exceptions from execute or string().
        Result.failure(e)
    }
}
