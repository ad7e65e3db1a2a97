/*
 * Fetches announcement data with a GET through Backend on the IO dispatcher and returns it as a
 * Result. A non-success HTTP status, a missing body, a JSON decode error or a nonzero code each
 * become a failure rather than a thrown exception.
 */
package com.selrazo

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 获取公告数据（title/content/imageUrl/version/show） */
suspend fun getAnnouncementInfo(path: String): Result<AnnouncementInfo> = withContext(Dispatchers.IO) {
  try {
    val request = Backend.buildGet(path).build()
    val response = Backend.client.newCall(request).execute()
    // use closes the response on every exit, including the early returns inside the block.
    response.use { res ->
      if (!res.isSuccessful) return@withContext Result.failure(IOException("HTTP ${res.code}"))
      val text = res.body?.string() ?: return@withContext Result.failure(IOException("空响应"))
      val resp = Backend.json.decodeFromString(AnnouncementResp.serializer(), text)
      // resp is always an AnnouncementResp here, so the else branch never changes the outcome.
      val code = when (resp) {
        is AnnouncementResp -> resp.code
        else -> 0
      }
      if (code == 0) {
        val data = resp.data
        // With code 0, a null data object or null field still succeeds: show becomes false and
        // each text field becomes empty.
        val show = data?.show ?: false
        val title = data?.title ?: ""
        val content = data?.content ?: ""
        val imageUrl = data?.imageUrl ?: ""
        val version = data?.version ?: ""
        return@withContext Result.success(
          AnnouncementInfo(show, title, content, imageUrl, version)
        )
      } else {
        return@withContext Result.failure(Exception("请求失败"))
      }
    }
  } catch (e: Exception) {
    Result.failure(e)
  }
}
