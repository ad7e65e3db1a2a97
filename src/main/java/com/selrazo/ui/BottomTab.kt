package com.selrazo.ui

/**
 * 底部导航标签枚举
 */
enum class BottomTab {
    /**
     * Declaration order sets each tab's ordinal, so reordering entries changes their ordinals.
     */
    HOME,           // 首页
    TASK_HALL,      // 任务大厅
    MY_PUBLISHED,   // 我的发布
    MY              // 我的
}
