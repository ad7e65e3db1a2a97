/*
 * Runs a blocking POST on the IO dispatcher and turns each outcome (HTTP error, empty body, decode
 * error, non-zero code) into a Result instead of throwing.
 */
package com.selrazo

import java.io.IOException
import kotlin.io.use
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * POST 且需要扁平化 data 的封装：返回 data 对象。
 * - code==0 -> 返回 data（若 data 为 null 则返回空对象）
 * - code!=0 -> 失败，错误信息取 msg
 */
suspend fun postWithdrawApply(path: String, body: Map<String, Any?>): Result<WithdrawApplyData> {
    return withContext(Dispatchers.IO) {
        try {
            val req = Backend.buildPost(path, body).build()
            // The use block closes the response even when the labelled returns below leave early.
            Backend.client.newCall(req).execute().use { res ->
                if (!res.isSuccessful) return@withContext Result.failure(IOException("HTTP ${res.code}"))
                val text = res.body?.string() ?: return@withContext Result.failure(IOException("空响应"))
                try {
                    val dto = Backend.json.decodeFromString(WithdrawApplyResp.serializer(), text)
                    // Null data still succeeds with a default WithdrawApplyData, so callers must
                    // check its fields.
                    if (dto.code == 0) Result.success(dto.data ?: WithdrawApplyData())
                    else Result.failure(Exception(dto.msg ?: "请求失败"))
                } catch (e: Exception) { Result.failure(e) }
            }
        } catch (e: Exception) { Result.failure(e) }
    }
}
