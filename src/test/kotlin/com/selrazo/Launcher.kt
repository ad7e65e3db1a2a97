/*
 * Drives the real app by hand outside a normal test run: main() runs LaunchProbe under JUnitCore,
 * which starts MainActivity in Robolectric against the stub server. It prints every text node on
 * screen, then replays the comma-separated steps in the system property selrazo.steps and prints
 * the screen after each one. A step that types a value other than "@sms" stores it in lastPhone,
 * so a later "@sms" step can type the code the stub server sent to that number. The process exit
 * code reports whether the run passed.
 */
package com.selrazo

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlin.system.exitProcess
import kotlinx.coroutines.Dispatchers

/** Not a test: the start. main() runs it through JUnitCore inside Robolectric's sandbox. */
@RunWith(RobolectricTestRunner::class)
// As MainActivityTest: w320dp, since at w360dp and wider a dialog's text field never lets Compose idle
// under Robolectric (the host's fault); effects on the main thread, as on a device (toasts need it).
@Config(qualifiers = "w320dp-h891dp")
class LaunchProbe {
    /**
     * Touching TestEnv.server starts the stub server once per sandbox and sets selrazo.baseUrl
     * before the activity launches, so the app's backend calls go to it.
     */
    init { println("stand-in server at ${TestEnv.server.baseUrl}") }

    @OptIn(ExperimentalTestApi::class)
    @get:Rule val rule = createAndroidComposeRule<MainActivity>(Dispatchers.Main)

    /**
     * Lists every node that carries text, joining its text parts with spaces and adding ": value"
     * for editable fields; a filled phone field shows as "手机号: 13900000001".
     */
    private fun screen() = rule.onAllNodes(SemanticsMatcher("shows text") { SemanticsProperties.Text in it.config })
        .fetchSemanticsNodes().map { n ->
            n.config[SemanticsProperties.Text].joinToString(" ") +
                (n.config.getOrNull(SemanticsProperties.EditableText)?.let { ": $it" } ?: "")
        }

    private var lastPhone = ""

    @Test
    fun launch() {
        rule.waitForIdle()
        println("on screen: " + screen())
        // each step clicks a text, or types into a field: "label=value" (@sms: the code last sent)
        System.getProperty("selrazo.steps")?.split(',')?.forEach { step ->
            val (label, value) = step.split('=', limit = 2).let { it[0] to it.getOrNull(1) }
            // With limit = 2 any '=' inside the value is kept: "a=b=c" types "b=c" into the node
            // labelled "a". A step without '=' has a null value and becomes a click.
            val node = rule.onNodeWithText(label)
            if (value == null) node.performClick()
            else node.performTextInput(if (value == "@sms") TestEnv.server.lastSmsCode(lastPhone).orEmpty() else value.also { lastPhone = it })
            // The sleep gives work on other threads, such as network calls, time to finish,
            // because waitForIdle alone does not wait for it.
            Thread.sleep(500)
            rule.waitForIdle()
            println("after '$step': " + screen())
        }
    }
}

fun main() {
    // Turns off Robolectric's preinstrumented jars before the runner loads any class.
    System.setProperty("robolectric.usePreinstrumentedJars", "false")
    val result = JUnitCore.runClasses(LaunchProbe::class.java)
    // JUnitCore.runClasses reports failures only in its Result, so each stack trace is printed
    // here.
    result.failures.forEach { println(it.trace) }
    // Robolectric leaves non-daemon threads behind
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
