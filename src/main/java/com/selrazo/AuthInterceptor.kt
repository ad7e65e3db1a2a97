/*
 * Adds a bearer Authorization header and a JSON Content-Type to each OkHttp request while
 * Backend.token is non-null; otherwise forwards the request unchanged.
 */
package com.selrazo

import okhttp3.Interceptor
import okhttp3.Response

/** 有 token 时往请求头里塞 Authorization: Bearer <token> */
internal class AuthInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val req = chain.request()
        // Read on every request, so a token change applies to later calls.
        val t = Backend.token
        return if (t != null) {
            chain.proceed(
                req.newBuilder()
                    .header("Authorization", "Bearer $t")
                    .header("Content-Type", "application/json")
                    .build()
            )
        } else chain.proceed(req)
    }
}
