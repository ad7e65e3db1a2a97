/*
 * Application subclass whose onCreate only calls the superclass, adding no startup work.
 */
package com.selrazo

import android.app.Application

class MyApp : Application() {
    override fun onCreate() {
        super.onCreate()
    }
}
