/*
 * Sends a POST built by Backend.buildPost on the IO dispatcher, decodes the reply as
 * RealAuthStartResp and returns its auth URL inside a Result.
 */
package com.selrazo

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// -------------------------------------------------------------
//  POST 请求 —— 真人认证 start（返回 URL）
// -------------------------------------------------------------

suspend fun realAuthStartPostRequest(
    path: String, body: Map<String, Any?>
): Result<String> = withContext(Dispatchers.IO) {
    try {
        val req = Backend.buildPost(path, body).build()
        // use closes the response even when a check below throws.
        Backend.client.newCall(req).execute().use { res ->
            if (!res.isSuccessful) throw IOException("HTTP ${res.code}")
            val bodyStr = res.body?.string() ?: throw IOException("空响应")

            val resp = Backend.json.decodeFromString<RealAuthStartResp>(bodyStr)
            // A non-zero code fails with the server's message; a missing URL yields ""
            if (resp.code == 0) Result.success(resp.data?.authUrl ?: "")
            else Result.failure(Exception(resp.msg ?: "请求失败"))
        }
    } catch (e: Exception) {
        // A non-2xx status, a missing body and decode errors all arrive here as a failed Result
        // instead of propagating.
        Result.failure(e)
    }
}
