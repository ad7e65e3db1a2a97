/*
 * Loads the user's published tasks on Dispatchers.IO and returns them as a Result, with failures
 * caught and wrapped rather than thrown to the caller.
 */
package com.selrazo

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/** 拉取"我发布的任务" */
suspend fun Backend.getMyPublishedTasks(): Result<List<PublishedTaskItem>> = withContext(Dispatchers.IO) {
    try {
        val response = client.newCall(
            Request.Builder()
                .url("https://tasks.example/my/tasks?token=${authToken ?: ""}")
                .get()
                .build()
        ).execute()
        // use closes the response on every exit, including the early failure returns inside the
        // lambda.
        response.use { res ->
            if (!res.isSuccessful) return@withContext Result.failure(IOException("HTTP ${res.code}"))
            val body = res.body?.string()
                ?: return@withContext Result.failure(IOException("空响应"))
            val resp = json.decodeFromString(MyPublishedTasksResp.serializer(), body)
            if (resp.code == 0) {
                // Code 0 means success, and the decoded items are returned as they are; absent
                // data or tasks gives an empty list.
                Result.success(resp.data?.tasks ?: emptyList())
            } else {
                Result.failure(Exception(resp.msg ?: "获取失败"))
            }
        }
    } catch (e: Exception) {
        Result.failure(e)
    }
}
