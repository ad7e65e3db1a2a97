/*
 * Sends one login POST through the shared Backend client and turns the reply into a
 * Result<LoginResult>. execute builds the request and runs the call. It rejects a non-2xx status
 * or a missing body, then decodes the JSON as LoginResp. A nonzero code becomes a failure carrying
 * the server message; otherwise the data fields are copied into LoginResult with defaults.
 * Exceptions thrown on the way come back as a failed Result instead of propagating.
 */
package com.selrazo

import java.io.IOException
import kotlinx.serialization.decodeFromString

/** 向 path 提交登录请求，把响应解析为 [LoginResult]。 */
class LoginPostCall(
    private val path: String,
    private val body: Map<String, Any?>,
    private val phone: String,
) {

    /**
     * Every exit is a Result, and the phone passed in is echoed into the success value rather than
     * read from the response.
     */
    suspend fun execute(): Result<LoginResult> = try {
        val req = Backend.buildPost(path, body).build()
        // The blocking OkHttp execute runs on the caller's thread. Because use is inline, the
        // early returns below leave execute itself, and use still closes the response on each of
        // them.
        Backend.client.newCall(req).execute().use { res ->
            if (!res.isSuccessful) return Result.failure(IOException("HTTP ${res.code}"))
            val bodyStr = res.body?.string() ?: return Result.failure(IOException("空响应"))
            // The body is always decoded as LoginResp, so the LoginResp branch of the next when
            // supplies the code. Malformed JSON throws here and ends in the catch.
            val resp: Any = Backend.json.decodeFromString<LoginResp>(bodyStr)
            val code = when (resp) {
                is LoginResp -> resp.code
                is SmsSendResp -> resp.code
                is VerifyResp -> resp.code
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
            // Zero means success; any other code, such as 1, stops here with a failure.
            if (code != 0) {
                val msg = when (resp) {
                    is LoginResp -> resp.msg
                    is SmsSendResp -> resp.msg
                    is VerifyResp -> resp.msg
                    is UserResp -> resp.msg
                    is UnitResp -> resp.msg
                    is FeedbackResp -> resp.msg
                    is WithdrawResp -> resp.msg
                    is WithdrawInfoResp -> resp.msg
                    is WithdrawApplyResp -> resp.msg
                    else -> { "请求失败" }
                }
                // A null msg from the server falls back to the same generic text as the else
                // branch.
                return Result.failure(Exception(msg ?: "请求失败"))
            }

            // The cast holds because resp came from decoding LoginResp.
            val loginResp = resp as LoginResp
            // Absent data or fields fall back to a balance of 0.0 and an empty token and invite
            // code, so a success never carries nulls.
            val balance = loginResp.data?.balance ?: 0.0
            val token = loginResp.data?.token ?: ""
            // 字段非空即视为已同意
            val disclaimerAgreed = !loginResp.data?.disclaimerAgreed.isNullOrBlank()
            // A value such as " " counts as blank, so it yields false.
            val privacyPolicyAgreed = !loginResp.data?.privacyPolicyAgreed.isNullOrBlank()
            val inviteCode = loginResp.data?.inviteCode ?: ""
            Result.success(
                LoginResult(phone = phone, balance = balance, token = token, disclaimerAgreed = disclaimerAgreed, privacyPolicyAgreed = privacyPolicyAgreed, inviteCode = inviteCode),
            )
        }
    } catch (e: Exception) {
        // IOExceptions, serialization errors and any other Exception all end up here as a failed
        // Result.
        Result.failure(e)
    }
}
