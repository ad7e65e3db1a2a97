package com.selrazo.ui.auth

import com.selrazo.UpdateInfo

/**
 * 认证状态数据类
 */
data class AuthState(
    val phone: String = "",
    val code: String = "",
    val codeSent: Boolean = false,
    val loading: Boolean = false,
    val errorMessage: String? = null,
    val isLoggedIn: Boolean = false,
    val balance: Double = 0.0,
    val agreed: Boolean = false,
    val disclaimerAgreed: Boolean = false,       // 免责声明已同意
    val privacyPolicyAgreed: Boolean = false,    // 隐私协议已同意
    val updateAvailable: Boolean = false,        // 是否有新版本
    val updateInfo: UpdateInfo? = null,          // 更新信息
    val latestVersion: String = "",              // 最新版本号
    val downloadUrl: String = "",                // 下载链接
    val inviteCode: String = "",                 // 输入框中的邀请码
    val userInviteCode: String = "",             // 用户的邀请码（我的邀请码）
    val updateNote: String? = null
)
