package com.selrazo.ui.personal

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// The user picks the QR image of the given payment type and hands it on as (name, uri).
@Composable
fun PaymentBindScreen(
    type: PaymentType,
    userId: String,
    onBack: () -> Unit,
    onBind: (String, Uri?) -> Unit
) {
    val label = if (type == PaymentType.WECHAT) "微信" else "支付宝"
    val picked = remember { mutableStateOf<Uri?>(null) }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) picked.value = uri
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("绑定${label}收款码") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, "返回") } }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text("账号：$userId")
            Text("请选择您的${label}收款二维码图片", color = Color.Gray)
            OutlinedButton(onClick = { launcher.launch("image/*") }, modifier = Modifier.fillMaxWidth()) {
                Text(if (picked.value == null) "选择图片" else "已选择，重新选择")
            }
            Button(
                onClick = { onBind("${type.name.lowercase()}_qr_$userId", picked.value) },
                enabled = picked.value != null,
                modifier = Modifier.fillMaxWidth()
            ) { Text("提交") }
        }
    }
}
