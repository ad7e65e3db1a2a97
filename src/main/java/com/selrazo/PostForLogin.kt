/*
 * Sends a login POST on the IO dispatcher and turns the reply into a Result holding a LoginResult.
 * Backend builds and sends the request. A non-success HTTP status or a missing body fails with an
 * IOException, and any other body text is decoded as RegisterResp. A code of 0 maps the response
 * data into a LoginResult that carries the phone the caller passed in. Any other code fails with
 * the server's msg or a default text, and exceptions are returned inside the Result rather than
 * thrown.
 */
package com.selrazo

import java.io.IOException
import kotlin.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 登录 POST：返回 LoginResult（phone 由调用方传入） */
internal suspend inline fun <reified T : Any> postForLogin(
    path: String,
    body: Map<String, Any>,
    phone: String
): Result<LoginResult> = withContext(Dispatchers.IO) {
    try {
        val req = Backend.buildPost(path, body).build()
        // execute() blocks the thread, which is why the whole body runs inside
        // withContext(Dispatchers.IO). use closes the response on every exit, including the early
        // return@withContext paths.
        Backend.client.newCall(req).execute().use { res ->
            if (!res.isSuccessful) return@withContext Result.failure(IOException("HTTP ${res.code}"))
            // The body can be read only once, so the text is captured here. A null body becomes a
            // failure before any decoding.
            val text = res.body?.string() ?: return@withContext Result.failure(IOException("空响应"))
            try {
                val resp: Any = Backend.json.decodeFromString<RegisterResp>(text)
                // Takes the numeric code by testing the runtime type against each response class
                // in order, and the first match wins. If no type matches, the code is 0, which the
                // next step treats as success.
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
                    // This cast relies on the decode above having produced a RegisterResp.
                    val regResp = resp as RegisterResp
                    // Missing data fields fall back to defaults: balance becomes 0.0, and token
                    // and inviteCode become empty strings. Each agreement flag is true only for a
                    // non-blank string, so "1" gives true while null or "" gives false.
                    Result.success(LoginResult(
                        phone = phone,
                        balance = regResp.data?.balance ?: 0.0,
                        token = regResp.data?.token ?: "",
                        disclaimerAgreed = !regResp.data?.disclaimerAgreed.isNullOrBlank(),
                        privacyPolicyAgreed = !regResp.data?.privacyPolicyAgreed.isNullOrBlank(),
                        inviteCode = regResp.data?.inviteCode ?: ""
                    ))
                } else {
                    // Only the listed types supply a msg. Any other type, or a null msg, falls
                    // back to the default failure text.
                    val message = when (resp) {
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
                    Result.failure(Exception(message ?: "请求失败"))
                }
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    } catch (e: Exception) {
        // This outer catch covers errors from building the request and from execute(), such as an
        // IOException on a network failure.
        Result.failure(e)
    }
}
