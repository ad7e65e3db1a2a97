/*
 * Posts a body through Backend on the IO dispatcher and reads only the decoded UnitResp code:
 * success carries true, anything else a failure.
 */
package com.selrazo

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// -------------------------------------------------------------
//  POST 请求（无返回值），成功时结果为 true
// -------------------------------------------------------------

suspend fun unitPostRequest(
    path: String,
    body: Map<String, Any?>
): Result<Any?> = withContext(Dispatchers.IO) {
    try {
        val req = Backend.buildPost(path, body).build()
        Backend.client.newCall(req).execute().use { res ->
            if (!res.isSuccessful) throw IOException("HTTP ${res.code}")
            // Shadows the body parameter, which was already used to build the request.
            val body = res.body?.string() ?: throw IOException("空响应")

            val resp = Backend.json.decodeFromString<UnitResp>(body)

            if (resp.code == 0) {
                Result.success(true)  // success
            } else {
                // Thrown rather than returned, so the catch below wraps the server message or the
                // fallback text.
                throw Exception(resp.msg ?: "请求失败")
            }
        }
    } catch (e: Exception) {
        Result.failure(e)
    }
}
