/*
 * Provides a dynamic-module loader in which every entry point reports the module as unavailable.
 * The install check and navigation return false. Installation returns a failed result without
 * calling onProgress. No state is shared, so calls may come in any order.
 */
package com.selrazo.feature

import android.content.Context

/**
 * 动态模块加载器
 *
 * 注意：由于直接下载APK不支持动态模块，此功能已禁用。
 */
object FeatureLoader {

    private const val TAG = "FeatureLoader"
    const val MODULE_NAME = "tasks"

    data class InstallResult(
        val success: Boolean,
        val status: InstallStatus,
        val error: String? = null
    )

    enum class InstallStatus {
        UNKNOWN,
        PENDING,
        DOWNLOADING,
        DOWNLOADED,
        INSTALLING,
        INSTALLED,
        FAILED,
        CANCELED,
        REQUIRES_USER_CONFIRMATION
    }

    /**
     * 检查动态模块是否已安装
     * 直接下载模式下始终返回 false
     */
    suspend fun isModuleInstalled(context: Context): Boolean {
        return false
    }

    /**
     * 安装动态模块
     * 直接下载模式下不支持
     */
    suspend fun installModule(
        context: Context,
        onProgress: (progress: Int) -> Unit
    ): InstallResult {
        // Returns status FAILED with success false and a fixed error text, without reporting any
        // progress.
        return InstallResult(
            success = false,
            status = InstallStatus.FAILED,
            error = "直接下载模式不支持动态模块"
        )
    }

    /**
     * 导航到任务模块
     * 直接下载模式下不支持
     */
    fun navigateToTaskModule(context: Context): Boolean {
        return false
    }
}
