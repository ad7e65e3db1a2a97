/*
 * Submits a credential for one task and reports success or failure as a Result. It follows the
 * same request, status check and reply-code check as the feedback call, on the IO dispatcher.
 */
package com.selrazo

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * POST /task/submit with body { token, taskId, credential }
 * Returns Result<Boolean> where true means success.
 */
suspend fun submitTask(taskId: Long, credential: String): Result<Boolean> = withContext(Dispatchers.IO) {
    try {
        val body = mapOf(
            "token" to (Backend.authToken ?: ""),
            "taskId" to taskId.toString(),
            "credential" to credential,
        )
        val bodyJson = Backend.json.encodeToString(
            MapSerializer(String.serializer(), String.serializer()),
            body,
        )
        val req = Request.Builder()
            .url("https://backend.example/task/submit")
            .post(bodyJson.toRequestBody(Backend.JSON_MEDIA))
            .build()

        Backend.client.newCall(req).execute().use { res ->
            if (!res.isSuccessful) throw IOException("HTTP ${res.code}")
            val raw = res.body?.string() ?: throw IOException("空响应")
            val resp = Backend.json.decodeFromString(SubmitTaskResp.serializer(), raw)
            // A reply code of 0 is the only success. Any other code fails with the server's msg,
            // or with a fixed fallback text when msg is null.
            if (resp.code != 0) throw Exception(resp.msg ?: "提交失败")
            Result.success(true)
        }
    } catch (e: Exception) {
        Result.failure(e)
    }
}
