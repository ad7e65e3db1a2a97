/*
 * Posts a map body to a backend path on the IO dispatcher and returns the JSON reply's verified
 * flag when its code is 0. HTTP errors, a null body, parse errors and nonzero codes come back as
 * failures.
 */
package com.selrazo

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 发送校验请求，成功时返回是否已校验（无数据时为 false）
suspend fun postVerify(
    path: String,
    body: Map<String, Any>
): Result<Boolean> = withContext(Dispatchers.IO) {
    try {
        Backend.client.newCall(Backend.buildPost(path, body).build()).execute().use { res ->
            if (!res.isSuccessful) return@withContext Result.failure(IOException("HTTP ${res.code}"))
            val b = res.body?.string() ?: return@withContext Result.failure(IOException("空响应"))

            try {
                // 解析为VerifyResp结构
                val resp = Backend.json.decodeFromString(VerifyResp.serializer(), b)

                if (resp.code == 0) {
                    Result.success(resp.data?.verified ?: false)
                } else {
                    // A nonzero code fails with the server's msg, or with a fixed text when msg is
                    // null.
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
