/*
 * Loads the task list on the IO dispatcher, decodes the JSON envelope and maps each record into a
 * TaskInfo, returning errors as a failed Result.
 */
package com.selrazo

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

suspend fun backendGetTasks2(): Result<List<TaskInfo>> = withContext(Dispatchers.IO) { try {
    val req = Request.Builder()
        .url("https://api.example/tasks")
        .get()
    // Without a token the request is sent with no Authorization header.
    Backend.authToken?.let { req.addHeader("Authorization", "Bearer $it") }
    Result.success(Backend.client.newCall(req.build()).execute().use { res ->
        if (!res.isSuccessful) throw IOException("HTTP ${res.code}")
        val body = res.body?.string() ?: throw IOException("空响应")
        val resp = Backend.json.decodeFromString(TasksResp.serializer(), body)
        // Code 0 is success; null data or tasks gives an empty list.
        if (resp.code == 0) resp.data?.tasks?.map {
            TaskInfo(it.id, it.title, it.desc, it.reward, it.total, it.accepted, it.status, it.category, it.link, it.days, it.userStatus)
        } ?: emptyList()
        else throw Exception(resp.msg ?: "获取任务列表失败")
    })
} catch (e: Exception) {
    Result.failure(e)
} }
