package com.selrazo.ui.home

import androidx.compose.ui.graphics.Color

val PrimaryColor = Color(0xFF3D3DBF)
