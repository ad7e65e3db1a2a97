/*
 * Copies the invite code to the system clipboard as plain text and confirms with a short toast; as
 * a Function0 it can be passed straight to a click handler.
 */
package com.selrazo.ui.personal

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

internal class CopyInviteCodeAction(
    private val inviteCode: String,
    private val context: Context
) : Function0<Unit> {
    override fun invoke() {
        // An empty code is skipped entirely: nothing is copied and no toast appears.
        if (inviteCode.isNotEmpty()) {
            val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            manager.setPrimaryClip(ClipData.newPlainText("推荐码", inviteCode))
            Toast.makeText(context, "推荐码已复制", Toast.LENGTH_SHORT).show()
        }
    }
}
