/*
 * POSTs the token as a JSON body on the IO dispatcher to fetch team earnings records, returning
 * them or a failure holding any HTTP, parsing or server error.
 */
package com.selrazo

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun backendGetTeamEarnings2(): Result<List<TeamEarningItem>> = withContext(Dispatchers.IO) { try {
    val token = Backend.authToken
    // A missing token becomes an empty string, so the body always carries the token key.
    val body = mapOf("token" to (token ?: ""))
    val bodyJson = Backend.json.encodeToString(body)
    val req = Request.Builder()
        .url("https://api.example/team/earnings")
        .post(bodyJson.toRequestBody(Backend.JSON_MEDIA))
        .build()
    Result.success(Backend.client.newCall(req).execute().use { res ->
        if (!res.isSuccessful) throw IOException("HTTP ${res.code}")
        val text = res.body?.string() ?: throw IOException("空响应")
        val resp = Backend.json.decodeFromString(TeamEarningsResp.serializer(), text)
        // Code 0 is success; absent data or records gives an empty list.
        if (resp.code == 0) resp.data?.records ?: emptyList()
        else throw Exception(resp.msg ?: "获取收益明细失败")
    })
} catch (e: Exception) {
    Result.failure(e)
} }
