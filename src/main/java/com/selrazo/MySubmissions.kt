/*
 * Requests the user's submissions on the IO dispatcher and reports the list, or the reason it
 * could not be read, as a Result.
 */
package com.selrazo

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/** 拉取"我的提交" */
suspend fun Backend.getMySubmissions(): Result<List<MySubmissionItem>> = withContext(Dispatchers.IO) {
    try {
        val response = client.newCall(
            Request.Builder()
                .url("https://tasks.example/my/submissions?token=${authToken ?: ""}")
                .get()
                .build()
        ).execute()
        response.use { res ->
            if (!res.isSuccessful) return@withContext Result.failure(IOException("HTTP ${res.code}"))
            val body = res.body?.string()
                ?: return@withContext Result.failure(IOException("空响应"))
            // A body that does not match MySubmissionsResp makes decodeFromString throw, and the
            // catch below turns that into a failed Result.
            val resp = json.decodeFromString(MySubmissionsResp.serializer(), body)
            if (resp.code == 0) {
                Result.success(resp.data?.submissions ?: emptyList())
            } else {
                // A nonzero code fails with the server's msg, or with a fixed fallback text when
                // msg is null.
                Result.failure(Exception(resp.msg ?: "获取失败"))
            }
        }
    } catch (e: Exception) {
        Result.failure(e)
    }
}
