/*
 * Renders one lazy-list banner from a phone string fixed at construction; invoking the instance
 * inside a LazyItemScope emits a full-width colored box holding the greeting, a small gap and the
 * masked number.
 */
package com.selrazo.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 欢迎横幅：显示欢迎语和隐藏中间位的手机号。
 */
@Suppress("FunctionName")
internal class HomeTabPhoneItem(private val phone: String) {

    @Suppress("FunctionName")
    @Composable
    operator fun LazyItemScope.invoke() {
        // Background comes before padding, so the color also fills the padded margins.
        Box(modifier = Modifier.fillMaxWidth()
                .background(PrimaryColor)
                .padding(start = 20.dp, top = 48.dp, end = 20.dp, bottom = 24.dp)
        ,
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text("欢迎使用六道团队", color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                Spacer(modifier = Modifier.height(4.dp))
                // For 13812345678 this shows 138****5678; with fewer than seven characters the
                // parts overlap, so 12345 shows 123****2345.
                Text("手机号 ${phone.take(3)}****${phone.takeLast(4)}", color = Color.White.copy(alpha = 0.8f), fontSize = 14.sp)
            }
        }

    }
}
