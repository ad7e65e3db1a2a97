/*
 * Asks the backend to accept a task and reports whether the server marked it accepted. The request
 * runs on the IO dispatcher. Any failure comes back as Result.failure and is never thrown, whether
 * a non-2xx status, a missing body, a nonzero code or an exception.
 */
package com.selrazo

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun acceptTask(taskId: Long): Result<Boolean> {
    return withContext(Dispatchers.IO) {
        try {
            val token = Backend.authToken ?: ""
            // taskId is turned into a string so every map value is a String and the body encodes
            // as a flat string-to-string JSON object.
            val body = mapOf("token" to token, "taskId" to taskId.toString())
            val bodyJson = Backend.json.encodeToString(body)
            val req = Request.Builder()
                .url("https://backend.example/task/accept")
                .post(bodyJson.toRequestBody(Backend.JSON_MEDIA))
                .build()
            Backend.client.newCall(req).execute().use { res ->
                if (!res.isSuccessful) return@withContext Result.failure(IOException("HTTP ${res.code}"))
                val resp = Backend.json.decodeFromString<TaskAcceptResp>(res.body?.string() ?: return@withContext Result.failure(IOException("空响应")))
                // Code 0 counts as success even without data, yielding success(false) when
                // accepted is absent.
                if (resp.code == 0) Result.success(resp.data?.accepted ?: false)
                else Result.failure(Exception(resp.msg ?: "接单失败"))
            }
        } catch (e: Exception) { Result.failure(e) }
    }
}
