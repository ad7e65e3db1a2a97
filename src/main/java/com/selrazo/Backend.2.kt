package com.selrazo

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import okhttp3.Request

object Backend {

    // ===== 通用封装 =====
    suspend inline fun <reified R : Any, T : Any> execPOST(
        path: String,
        body: Map<String, Any>,
        crossinline getData: (R) -> T?
    ): Result<T> = withContext(Dispatchers.IO) {
        try {
            val req = buildPost(path, body).build()
            client.newCall(req).execute().use { res ->
                if (!res.isSuccessful) return@withContext Result.failure(IOException("HTTP ${res.code}"))
                // The body can be read only once. A missing body becomes a failure, not an empty
                // string.
                val body = res.body?.string() ?: return@withContext Result.failure(IOException("空响应"))
                try {
                    val resp = json.decodeFromString<R>(body)
                    // Only the response types listed here supply a code. Any other R falls to 0
                    // and is treated as success, so a new response type must be added here or its
                    // errors are never reported.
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
                        // Code 0 with no extractable data still fails, so callers never receive a
                        // null value.
                        val data = getData(resp)
                        if (data != null) Result.success(data) else Result.failure(Exception("数据为空"))
                    } else {
                        // The server message is read only for these types. Every other failing
                        // type reports "请求失败" even if it carries a message.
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
            // Exceptions from building or executing the request come back as Result.failure and
            // are never thrown to the caller.
            Result.failure(e)
        }
    }

    suspend fun getEscrowBalance(): Result<Double> {
        return withContext(Dispatchers.IO) {
            try {
                val req = Request.Builder()
                    .url("https://backend.example/user/escrow-balance?token=${authToken ?: ""}")
                    .get().build()
                client.newCall(req).execute().use { res ->
                    if (!res.isSuccessful) return@withContext Result.failure(IOException("HTTP ${res.code}"))
                    val body = res.body?.string() ?: return@withContext Result.failure(IOException("空响应"))
                    val resp = with(json.serializersModule) { json.decodeFromString(UserResp.serializer(), body) }
                    // Unlike execPOST, a success with no data or no balance yields 0.0 instead of
                    // a failure.
                    if (resp.code == 0) Result.success(resp.data?.balance ?: 0.0)
                    else Result.failure(Exception(resp.msg ?: "获取失败"))
                }
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }
}
