package com.selrazo.ui.member

/**
 * 会员等级
 */
enum class MemberLevel {
    /**
     * Ordinals follow declaration order, so reordering changes ordinal and compareTo.
     */
    NORMAL,     // 普通会员
    ADVANCED,   // 高级会员
    SUPER       // 超级会员
}
