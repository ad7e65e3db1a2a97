/*
 * Sends user feedback text to the backend as a JSON POST and turns the outcome into a Result. The
 * blocking OkHttp call runs on the IO dispatcher. The request carries the shared Backend auth
 * token. Any transport error, non-2xx status, empty body, parse failure or nonzero reply code is
 * caught and returned as Result.failure.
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
 * POST /feedback
 * body: { token: "<authToken>", content: "..." }
 */
suspend fun submitFeedback(content: String): Result<Boolean> = withContext(Dispatchers.IO) {
    try {
        // A missing auth token is sent as an empty string, so the request still goes out and the
        // server decides whether to accept it.
        val bodyMap = mapOf(
            "token" to (Backend.authToken ?: ""),
            "content" to content,
        )
        val bodyJson = Backend.json.encodeToString(
            MapSerializer<String, String>(String.serializer(), String.serializer()),
            bodyMap,
        )
        val req = Request.Builder()
            .url("https://backend.example/feedback")
            .post(bodyJson.toRequestBody(Backend.JSON_MEDIA))
            .build()

        Backend.client.newCall(req).execute().use { res ->
            if (!res.isSuccessful) throw IOException("HTTP ${res.code}")
            val body = res.body?.string() ?: throw IOException("空响应")
            val resp = Backend.json.decodeFromString(FeedbackResp.serializer(), body)
            if (resp.code != 0) throw Exception(resp.msg ?: "提交失败")
            Result.success(true)
        }
    } catch (e: Exception) {
        Result.failure(e)
    }
}
