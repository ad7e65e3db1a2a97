/*
 * Pops a short toast on the activity confirming the WeChat QR code was saved; the name and Uri
 * arguments are ignored.
 */
package com.selrazo

import android.net.Uri
import android.widget.Toast

internal class WeChatQrSavedCallback(
    private val activity: MainActivity,
) : (String, Uri?) -> Unit {
    override fun invoke(name: String, uri: Uri?) {
        Toast.makeText(activity, "微信收款码已保存", Toast.LENGTH_SHORT).show()
    }
}
