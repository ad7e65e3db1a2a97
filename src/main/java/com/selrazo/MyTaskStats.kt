/*
 * Requests the task statistics on the IO dispatcher and keeps only the completed count, returned
 * as a Result<Int>.
 */
package com.selrazo

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/**
 * 拉取"我的任务统计"（仅 completed_count）。
 */
suspend fun Backend.getMyTaskStats(): Result<Int> = withContext(Dispatchers.IO) {
    try {
        val response = client.newCall(
            Request.Builder()
                .url("https://tasks.example/my/task-stats?token=${authToken ?: ""}")
                .get()
                .build()
        ).execute()
        response.use { res ->
            if (!res.isSuccessful) return@withContext Result.failure(IOException("HTTP ${res.code}"))
            // A null body is reported as a failure, not as a count of zero.
            val body = res.body?.string()
                ?: return@withContext Result.failure(IOException("空响应"))
            val resp = json.decodeFromString(TaskStatsResp.serializer(), body)
            if (resp.code == 0) {
                // When code is 0 but data or completedCount is absent, the count defaults to 0. A
                // successful 0 can therefore mean either that no tasks are completed or that no
                // data came back.
                Result.success(resp.data?.completedCount ?: 0)
            } else {
                Result.failure(Exception(resp.msg ?: "获取失败"))
            }
        }
    } catch (e: Exception) {
        Result.failure(e)
    }
}
