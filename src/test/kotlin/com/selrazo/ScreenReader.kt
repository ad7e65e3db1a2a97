package com.selrazo

import android.os.Looper
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Reads and clicks the Compose UI of a whole activity, dialogs included (for the start). */
object ScreenReader {
    private val roots = mutableListOf<ViewRootForTest>()

    /** Call before the activity is created. */
    fun install() {
        roots.clear()
        ViewRootForTest.onViewCreatedCallback = { roots += it }
    }

    fun idle() {
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
    }

    private fun allNodes(): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        roots.filter { it.view.isAttachedToWindow }.forEach { walk(it.semanticsOwner.rootSemanticsNode) }
        return out
    }

    private fun textOf(n: SemanticsNode): String? =
        n.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
            ?: n.config.getOrNull(SemanticsProperties.EditableText)?.text

    fun texts(): List<String> = allNodes().mapNotNull(::textOf)

    private fun clickable(n: SemanticsNode): SemanticsNode? =
        if (n.config.getOrNull(SemanticsActions.OnClick) != null) n else n.parent?.let(::clickable)

    fun click(text: String) {
        val node = allNodes().filter { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
            .firstNotNullOfOrNull(::clickable)
            ?: error("nothing clickable shows '$text' in ${texts()}")
        node.config[SemanticsActions.OnClick].action!!()
        idle()
    }
}
