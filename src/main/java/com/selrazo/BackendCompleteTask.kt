/*
 * Completes a task by posting the token and task id, then turns the decoded reply into a
 * TaskCompleteResult holding the reward and the new balance.
 */
package com.selrazo

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun completeTask(taskId: Long): Result<TaskCompleteResult> = withContext(Dispatchers.IO) {
    try {
        val body = buildMap {
            put("token", Backend.authToken ?: "")
            put("taskId", taskId.toString())
        }
        val req = Request.Builder().url("https://backend.example/task/complete").post(
            Backend.json.encodeToString(body).toRequestBody(Backend.JSON_MEDIA)
        ).build()
        Backend.client.newCall(req).execute().use { res ->
            if (!res.isSuccessful) return@withContext Result.failure(IOException("HTTP ${res.code}"))
            val b = res.body?.string() ?: return@withContext Result.failure(IOException("空响应"))
            val resp = Backend.json.decodeFromString<TaskCompleteResp>(b)
            if (resp.code == 0) {
                // When code is 0 but data is missing, reward and newBalance both become 0.0, so a
                // zero reward can also mean that data was absent.
                Result.success(TaskCompleteResult(
                    reward = resp.data?.reward ?: 0.0,
                    newBalance = resp.data?.newBalance ?: 0.0,
                ))
            } else {
                Result.failure(Exception(resp.msg ?: "完成任务失败"))
            }
        }
    } catch (e: Exception) {
        Result.failure(e)
    }
}
