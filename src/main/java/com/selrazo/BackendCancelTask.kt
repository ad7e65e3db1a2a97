/*
 * Cancels a task by posting the auth token and task id as a JSON string map to the backend on the
 * IO dispatcher. The outcome comes back as a Result, with success(true) only when the reply's code
 * is 0.
 */
package com.selrazo

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun cancelTask(taskId: Long): Result<Boolean> = withContext(Dispatchers.IO) {
    try {
        val body = buildMap {
            // A missing token is still sent, as an empty string, rather than skipping the call.
            put("token", Backend.authToken ?: "")
            put("taskId", taskId.toString())
        }
        val req = Request.Builder().url("https://backend.example/task/cancel").post(
            Backend.json.encodeToString(body).toRequestBody(Backend.JSON_MEDIA)
        ).build()
        Backend.client.newCall(req).execute().use { res ->
            if (!res.isSuccessful) return@withContext Result.failure(IOException("HTTP ${res.code}"))
            val b = res.body?.string() ?: return@withContext Result.failure(IOException("空响应"))
            val resp = Backend.json.decodeFromString<UnitResp>(b)
            // Any nonzero code fails with the server's msg, or with a fixed fallback text when msg
            // is null, so success never carries false.
            if (resp.code == 0) Result.success(true) else Result.failure(Exception(resp.msg ?: "取消失败"))
        }
    } catch (e: Exception) {
        Result.failure(e)
    }
}
