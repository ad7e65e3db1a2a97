/*
 * Draws the body of an about card as a centered column: an info icon, a bold title, a multi-line
 * centered text block and a full-width button. The button closes the card by writing false into
 * the caller-owned aboutUsDialog state. This composable only ever clears that flag.
 * ShowAboutUsDialogAction is the code that sets it back to true.
 */
package com.selrazo.ui.personal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun ColumnScope.AboutUsCardContent(aboutUsDialog: MutableState<Boolean>) {
    Column(
        modifier = Modifier.padding(28.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            Icons.Default.Info,
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            tint = Color.Black
        )
        Spacer(Modifier.height(14.dp))
        Text("关于我们", fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(10.dp))
        // The body is one string built line by line: each appendLine ends its line with a newline,
        // and the bare appendLine calls insert blank lines between the groups of text.
        Text(
            buildString {
                appendLine("六道团队 v1.0")
                appendLine()
                appendLine("运营主体：示例科技有限公司")
                appendLine("地址：示例省示例市")
                appendLine("电话：010-00000000")
                appendLine("邮箱：contact@mail.example")
                appendLine()
                appendLine("本应用严格遵守《个人信息保护法》《网络安全法》，保护您的个人信息安全。")
                appendLine()
                // append rather than appendLine, so the text ends without a trailing newline and
                // no empty line is drawn under the last sentence.
                append("如有问题，请通过「建议反馈」联系我们。")
            },
            color = Color(0xFF555555),
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
        Spacer(Modifier.height(20.dp))
        // Container and content colors are passed explicitly to buttonColors instead of the theme
        // defaults; the button's inner content comes from cardButton.
        Button(
            onClick = { aboutUsDialog.setAboutUsDialog(false) },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = Color.White, contentColor = Color.Black)
        ) { cardButton() }
    }
}

/**
 * Private to this file, so every file here that writes a dialog flag declares its own copy;
 * assigning the state value makes Compose recompose whatever reads it.
 */
private fun MutableState<Boolean>.setAboutUsDialog(
    value: Boolean
) {
    value.also { this.value = it }
}
