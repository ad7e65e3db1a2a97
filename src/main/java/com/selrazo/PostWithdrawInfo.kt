/*
 * Posts a body map to path on the IO dispatcher and parses the reply into WithdrawInfoData.
 * postWithdrawInfo owns the call and closes the response. parseWithdrawInfoResponse checks the
 * HTTP status, reads the body once, decodes a WithdrawInfoResp and maps code 0 to success.
 * Transport, status, empty-body, decode and business errors all end as Result.failure.
 */
package com.selrazo

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Response

/**
 * body values may be null or of any type; how they are encoded is left to Backend.buildPost.
 */
suspend fun postWithdrawInfo(
    path: String,
    body: Map<String, Any?>
): Result<WithdrawInfoData> {
    // The blocking execute() runs on the IO dispatcher while the caller suspends.
    return withContext(Dispatchers.IO) {
        try {
            val req = Backend.buildPost(path, body).build()
            // use closes the response whether parsing returns or throws.
            Backend.client.newCall(req).execute().use { res ->
                parseWithdrawInfoResponse(res)
            }
        } catch (e: Exception) {
            // Errors from building or executing the request become a failure instead of
            // propagating.
            Result.failure(e)
        }
    }
}

/**
 * Leaves res open for the caller to close and consumes its body, so it can run only once per
 * response.
 */
internal fun parseWithdrawInfoResponse(res: Response): Result<WithdrawInfoData> {
    if (!res.isSuccessful) {
        // A non-2xx status fails without reading the body, e.g. "HTTP 500".
        return Result.failure(IOException("HTTP ${res.code}"))
    }
    // A null body fails; otherwise the full body is read once.
    val text = res.body?.string() ?: return Result.failure(IOException("空响应"))

    // Only decoding and code mapping are inside the try; the status and body checks above return
    // earlier.
    return try {
        // The body is always decoded as WithdrawInfoResp; decode errors reach the catch below.
        val resp: Any = Backend.json.decodeFromString(WithdrawInfoResp.serializer(), text)
        // resp is a WithdrawInfoResp, so its branch supplies the code. For example
        // {"code":1,"msg":"x"} takes the error branch with msg x.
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

            // Only code 0 is success; any other code is a business error with the server's msg.
            if (code == 0) {
                // 成功，返回 data 字段（缺失时使用默认值）
                val data = (resp as WithdrawInfoResp).data ?: WithdrawInfoData()
                if (data != null) {
                    Result.success(data)
                } else {
                    Result.failure(Exception("数据为空"))
                }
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
        // Decode exceptions, such as one for a missing code field, come back unchanged inside the
        // failure.
        Result.failure(e)
    }
}
