/*
 * Posts a withdrawal body to a backend path on the IO dispatcher and returns the remaining balance
 * from the JSON reply when its code is 0. Every other outcome, transport exceptions included,
 * comes back as a failed Result instead of being thrown.
 */
package com.selrazo

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 专门用于提现请求的函数，处理提现余额信息
suspend fun postWithdrawBalance(path: String, body: Map<String, Any>): Result<Double> =
    withContext(Dispatchers.IO) {
        try {
            // The use block closes the response on every return path, including the early failures
            // below.
            Backend.client.newCall(Backend.buildPost(path, body).build()).execute().use { res ->
                if (!res.isSuccessful) return@withContext Result.failure(IOException("HTTP ${res.code}"))
                val b = res.body?.string() ?: return@withContext Result.failure(IOException("空响应"))

                try {
                    val resp = Backend.json.decodeFromString(WithdrawResp.serializer(), b)

                    if (resp.code == 0) {
                        // 无数据时余额按 0.0 处理
                        Result.success(resp.data?.remainingBalance ?: 0.0)
                    } else {
                        Result.failure(Exception(resp.msg ?: "请求失败"))
                    }
                } catch (e: Exception) {
                    Result.failure(e)
                }
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
