/*
 * Sends a POST with a map body through Backend on the IO dispatcher and decodes the reply as a
 * UnitResp status wrapper. A code-0 response yields success(true); anything else yields a failure.
 */
package com.selrazo

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun postRequest(path: String, body: Map<String, Any?>): Result<Any?> {
  return withContext(Dispatchers.IO) {
    try {
      val request = Backend.buildPost(path, body).build()
      val response = Backend.client.newCall(request).execute()
      response.use { res ->
        if (!res.isSuccessful) {
          return@withContext Result.failure(IOException("HTTP ${res.code}"))
        }
        val text = res.body?.string() ?: return@withContext Result.failure(IOException("空响应"))
        // Decode errors are turned into a failure here, before the outer catch.
        try {
          val wrapper = Backend.json.decodeFromString(UnitResp.serializer(), text)
          if (wrapper.code == 0) {
            Result.success(true)
          } else {
            // The server's msg becomes the error text, with a fixed fallback when msg is null.
            Result.failure(Exception(wrapper.msg ?: "请求失败"))
          }
        } catch (ex: Exception) {
          Result.failure(ex)
        }
      }
    } catch (e: Exception) {
      Result.failure(e)
    }
  }
}
