/*
 * Sends an audit decision for a submission to the backend and maps the reply into an
 * AuditTaskData. It follows the same flow as acceptTask: the POST runs on the IO dispatcher and is
 * wrapped in a Result. HTTP errors, empty bodies, nonzero codes and exceptions all return
 * Result.failure.
 */
package com.selrazo

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun auditTask(submissionId: Long, action: String, rejectReason: String?): Result<AuditTaskData> {
    return withContext(Dispatchers.IO) {
        try {
            val token = Backend.authToken ?: ""
            val map = mapOf("token" to token, "submissionId" to submissionId.toString(), "action" to action)
            // The reason is merged in only when non-null, so a null rejectReason leaves the key
            // out of the JSON entirely instead of sending a null value.
            val reasonField = rejectReason?.let { mapOf("rejectReason" to it) } ?: emptyMap()
            val body = map + reasonField
            val bodyJson = Backend.json.encodeToString(body)
            val req = Request.Builder().url("https://backend.example/task/audit")
                .post(bodyJson.toRequestBody(Backend.JSON_MEDIA)).build()
            Backend.client.newCall(req).execute().use { res ->
                if (!res.isSuccessful) return@withContext Result.failure(IOException("HTTP ${res.code}"))
                val resp = Backend.json.decodeFromString<AuditTaskResp>(res.body?.string() ?: return@withContext Result.failure(IOException("空响应")))
                // On code 0, missing response fields fall back to false, false and 0.0, with
                // reason left null, so a reply without data still produces a success.
                if (resp.code == 0) Result.success(
                    AuditTaskData(
                        approved = resp.data?.approved ?: false,
                        rejected = resp.data?.rejected ?: false,
                        reward = resp.data?.reward ?: 0.0,
                        reason = resp.data?.reason
                    )
                )
                else Result.failure(Exception(resp.msg ?: "审核失败"))
            }
        } catch (e: Exception) { Result.failure(e) }
    }
}
