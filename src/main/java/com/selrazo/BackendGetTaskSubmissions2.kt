/*
 * Fetches one task's submissions with a GET on the IO dispatcher and returns them as a Result,
 * turning any thrown HTTP, decoding or server error into a failure.
 */
package com.selrazo

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

suspend fun backendGetTaskSubmissions2(taskId: Long): Result<List<SubmissionItem>> = withContext(Dispatchers.IO) { try {
    val token = Backend.authToken
    val req = Request.Builder()
        .url("https://api.example/task/submissions?taskId=$taskId&token=${token ?: ""}")
        .get()
        .build()
    Result.success(Backend.client.newCall(req).execute().use { res ->
        if (!res.isSuccessful) throw IOException("HTTP ${res.code}")
        val body = res.body?.string() ?: throw IOException("空响应")
        val resp = Backend.json.decodeFromString(TaskSubmissionsResp.serializer(), body)
        // Code 0 marks success; a success with no data or no submissions list yields an empty
        // list.
        if (resp.code == 0) resp.data?.submissions ?: emptyList()
        else throw Exception(resp.msg ?: "获取失败")
    })
} catch (e: Exception) {
    Result.failure(e)
} }
