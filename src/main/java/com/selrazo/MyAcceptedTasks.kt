/*
 * Fetches the accepted-task list on the IO dispatcher and turns every outcome into a Result: HTTP
 * errors, an empty body, a nonzero code or any thrown exception.
 */
package com.selrazo

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/** 拉取"我接的任务"（不分页） */
suspend fun Backend.getMyAcceptedTasks(): Result<List<TaskInfo>> = withContext(Dispatchers.IO) {
    try {
        // A null authToken still sends the request, with an empty token value.
        val response = client.newCall(
            Request.Builder()
                .url("https://tasks.example/my/accepted?token=${authToken ?: ""}")
                .get()
                .build()
        ).execute()
        response.use { res ->
            if (!res.isSuccessful) return@withContext Result.failure(IOException("HTTP ${res.code}"))
            val body = res.body?.string()
                ?: return@withContext Result.failure(IOException("空响应"))
            val resp = json.decodeFromString(TasksResp.serializer(), body)
            if (resp.code == 0) {
                // Missing data or tasks gives an empty list rather than a failure, and each item
                // is converted through toTaskInfo.
                Result.success(resp.data?.tasks?.map { it.toTaskInfo() } ?: emptyList())
            } else {
                Result.failure(Exception(resp.msg ?: "获取失败"))
            }
        }
    } catch (e: Exception) {
        Result.failure(e)
    }
}
