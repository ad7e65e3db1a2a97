package com.selrazo

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import kotlin.system.exitProcess

/** Not a test: the start. main() runs it through JUnitCore inside Robolectric's sandbox. */
@RunWith(RobolectricTestRunner::class)
class LaunchProbe {
    @Test
    fun launch() {
        println("stand-in server at ${TestEnv.server.baseUrl}")
        ScreenReader.install()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        ScreenReader.idle()
        println("on screen: " + ScreenReader.texts())
        System.getProperty("selrazo.click")?.split(',')?.forEach {
            ScreenReader.click(it)
            println("after clicking '$it': " + ScreenReader.texts())
        }
    }
}

fun main() {
    System.setProperty("robolectric.usePreinstrumentedJars", "false")
    val result = JUnitCore.runClasses(LaunchProbe::class.java)
    result.failures.forEach { println(it.trace) }
    // Robolectric leaves non-daemon threads behind
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
