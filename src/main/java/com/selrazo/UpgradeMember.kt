/*
 * Asks the backend to upgrade the signed-in member to the given type and returns the member type
 * and balance from the reply. The body is a string map carrying the shared auth token. HTTP
 * errors, empty bodies, bad JSON and nonzero reply codes all come back as Result.failure.
 */
package com.selrazo

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * POST /member/upgrade
 * body: { token: "<authToken>", memberType: "..." }
 */
suspend fun upgradeMember(memberType: String): Result<MemberUpgradeResult> = withContext(Dispatchers.IO) {
    try {
        val body = mapOf(
            "token" to (Backend.authToken ?: ""),
            "memberType" to memberType,
        )
        val bodyJson = Backend.json.encodeToString(
            MapSerializer<String, String>(String.serializer(), String.serializer()),
            body,
        )
        val req = Request.Builder()
            .url("https://backend.example/member/upgrade")
            .post(bodyJson.toRequestBody(Backend.JSON_MEDIA))
            .build()

        // use closes the response even when the checks below throw.
        Backend.client.newCall(req).execute().use { res ->
            if (!res.isSuccessful) throw IOException("HTTP ${res.code}")
            val raw = res.body?.string() ?: throw IOException("空响应")
            val resp = Backend.json.decodeFromString(MemberUpgradeResp.serializer(), raw)
            if (resp.code != 0) throw Exception(resp.msg ?: "开通会员失败")
            // A success reply with no data still counts as success, with memberType falling back
            // to an empty string and balance to 0.0.
            Result.success(
                MemberUpgradeResult(
                    memberType = resp.data?.memberType ?: "",
                    balance = resp.data?.balance ?: 0.0,
                )
            )
        }
    } catch (e: Exception) {
        Result.failure(e)
    }
}
