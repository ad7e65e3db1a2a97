/*
 * Builds an HTTP client with 15-second connect and read timeouts and AuthInterceptor, then a
 * logging interceptor.
 */
package com.selrazo

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

fun createClient(): OkHttpClient = OkHttpClient.Builder()
    .connectTimeout(15, TimeUnit.SECONDS)
    .readTimeout(15, TimeUnit.SECONDS)
    .addInterceptor(AuthInterceptor())
    .addInterceptor(HttpLoggingInterceptor().apply {
        // Level NONE keeps the logger attached but makes it log nothing.
        level = HttpLoggingInterceptor.Level.NONE
    })
    .build()
