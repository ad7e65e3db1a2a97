package com.selrazo

import java.io.IOException
import kotlin.io.use
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 通用 POST，返回 (paySign, outTradeNo)。
 * 无 data 或 paySign 为空时返回空对 ("", "")。
 */
suspend fun postAlipayPay(path: String, body: Map<String, Any?>): Result<Pair<String, String>> {
    // execute() blocks the thread, so the call runs on the IO dispatcher.
    return withContext(Dispatchers.IO) {
        try {
            val req = Backend.buildPost(path, body).build()
            Backend.client.newCall(req).execute().use { res ->
                if (!res.isSuccessful) return@withContext Result.failure(IOException("HTTP ${res.code}"))
                val text = res.body?.string() ?: return@withContext Result.failure(IOException("空响应"))
                try {
                    val dto = Backend.json.decodeFromString(AlipayPayResp.serializer(), text)
                    val d = dto.data
                    // A non-zero code fails with the server's message. A successful Result does not
                    // guarantee a usable payment: missing data or an empty paySign still gives
                    // ("", ""), so callers must check for empty values.
                    if (dto.code != 0) Result.failure(Exception(dto.msg ?: "请求失败"))
                    else if (d != null && d.paySign.isNotEmpty()) Result.success(d.paySign to d.outTradeNo)
                    else Result.success("" to "")
                } catch (e: Exception) { Result.failure(e) }
            }
        } catch (e: Exception) { Result.failure(e) }
    }
}
