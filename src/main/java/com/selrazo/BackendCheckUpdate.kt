/*
 * Fetches the version endpoint through Backend.buildGet on the IO dispatcher and copies the
 * decoded reply field by field into an UpdateInfo.
 */
package com.selrazo

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun checkUpdate(): Result<UpdateInfo> = withContext(Dispatchers.IO) {
    try {
        val req = Backend.buildGet("/version").build()
        Backend.client.newCall(req).execute().use { res ->
            if (!res.isSuccessful) return@withContext Result.failure(IOException("HTTP ${res.code}"))
            val b = res.body?.string() ?: return@withContext Result.failure(IOException("空响应"))
            // Unlike the task calls, no reply code is checked here, so any decodable 2xx body
            // counts as success.
            val r = Backend.json.decodeFromString<VersionInfoResp>(b)
            Result.success(UpdateInfo(
                latestVersion = r.latestVersion,
                versionCode = r.versionCode,
                downloadUrl = r.downloadUrl,
                forceUpdate = r.forceUpdate,
            ))
        }
    } catch (e: Exception) {
        // Thrown errors, including decode failures, are returned as failure instead of
        // propagating.
        Result.failure(e)
    }
}
