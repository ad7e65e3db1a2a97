/*
 * Fetches the app configuration with a GET on the IO dispatcher and turns the HTTP response into a
 * Result<AppConfig>. getAppConfig owns the call and the lifetime of the response.
 * parseConfigResponse only inspects the status, the body and the decoded ConfigResp, so it can be
 * handed any OkHttp Response. Every failure path (transport, HTTP status, empty body, JSON or
 * business code) ends as Result.failure rather than a thrown exception.
 */
package com.selrazo

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Response

/**
 * path is passed unchanged to Backend.buildGet. The Result carries either the parsed config or the
 * first error met.
 */
suspend fun getAppConfig(
    path: String
): Result<AppConfig> {
    // Runs the blocking execute() on the IO dispatcher, so the caller's thread is not held while
    // the coroutine suspends.
    return withContext(Dispatchers.IO) {
        try {
            val req = Backend.buildGet(path).build()
            // use closes the response after parsing, also when parsing throws.
            Backend.client.newCall(req).execute().use { res ->
                parseConfigResponse(res)
            }
        } catch (e: Exception) {
            // Errors from building or executing the request are returned as a failure, never
            // thrown.
            Result.failure(e)
        }
    }
}

/**
 * Does not close res; the caller's use block does that. Reading the body here consumes it, so the
 * same response cannot be parsed twice.
 */
internal fun parseConfigResponse(res: Response): Result<AppConfig> {
    if (!res.isSuccessful) {
        // A non-2xx status fails before the body is read, e.g. "HTTP 404".
        return Result.failure(IOException("HTTP ${res.code}"))
    }
    // A missing body is a failure; string() reads the whole body once.
    val text = res.body?.string() ?: return Result.failure(IOException("空响应"))

    // The try covers only decoding and mapping; the status and body failures above return before
    // it.
    return try {
        // The body is always decoded as ConfigResp; malformed JSON throws into the catch below.
        val resp: Any = Backend.json.decodeFromString(ConfigResp.serializer(), text)
        // resp is a ConfigResp, so the ConfigResp branch is the one that yields the code.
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

            // Only code 0 succeeds. Absent data fields give an empty version, recharge off and the
            // other three features on.
            if (code == 0) {
                // 成功，由 data 字段构建配置
        Result.success(
            AppConfig(
                version = (resp as ConfigResp).data?.version ?: "",
                features = AppFeatures(
                    rechargeEnabled = resp.data?.rechargeEnabled ?: false,
                    themeEnabled = resp.data?.themeEnabled ?: true,
                    personalInfoEnabled = resp.data?.personalInfoEnabled ?: true,
                    updateCheckEnabled = resp.data?.updateCheckEnabled ?: true
                )
            )
        )
            } else {
                // 业务错误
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
                // A null msg falls back to the generic message.
                Result.failure(Exception(msg ?: "请求失败"))
            }
    } catch (e: Exception) {
        // Decode errors and anything thrown while building AppConfig are returned as the original
        // exception, so callers can still inspect its type.
        Result.failure(e)
    }
}
