/*
 * Runs a GET on the IO dispatcher through Backend's shared client and decodes the body with
 * Backend's JSON into the caller's reified type R. A code read from the known response types
 * decides the outcome: code 0 passes the response to getData for the payload, and any other code
 * turns the response's message into the error. Failures of every kind come back as Result.failure
 * rather than being thrown.
 */
package com.selrazo

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString

suspend inline fun <reified R : Any> execGET(
    path: String,
    crossinline getData: (R) -> Any?,
): Result<Any?> = withContext(Dispatchers.IO) {
    try {
        val req = Backend.buildGet(path).build()
        // use closes the response on every path, including the early returns out of withContext
        // inside it.
        Backend.client.newCall(req).execute().use { res ->
            if (!res.isSuccessful) return@withContext Result.failure(IOException("HTTP ${res.code}"))
            val body = res.body?.string() ?: return@withContext Result.failure(IOException("空响应"))
            val resp = Backend.json.decodeFromString<R>(body)
            // Types not listed here fall to 0, so they are always treated as success and go
            // straight to getData.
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
                val data = getData(resp)
                // A null from getData is a failure even when the code is 0.
                if (data != null) Result.success(data) else Result.failure(Exception("数据为空"))
            } else {
                // Only some types supply msg here; the others, and a null msg, fall back to the
                // fixed message.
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
                } ?: "请求失败"
                Result.failure(Exception(msg))
            }
        }
    } catch (e: Exception) {
        // Network, decoding and getData exceptions all end here as failures.
        Result.failure(e)
    }
}
