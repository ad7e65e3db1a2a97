/*
 * Defines a closed set of singleton screen identifiers, one object per page, so each screen exists
 * as exactly one instance and is compared by identity.
 */
package com.selrazo

/**
 * Because the class is sealed, a when over Screen can be exhaustive without an else branch, and
 * adding an object breaks compilation of such whens until they handle it.
 */
sealed class Screen {
    object Home : Screen()
    object TaskHall : Screen()
    object Member : Screen()
    object InviteShare : Screen()
    object PublishTask : Screen()  // 发布任务页面
    object PublisherReview : Screen()  // 发布者审核页面
    object MyPublished : Screen()    // 我发布的任务
    object MyParticipated : Screen() // 我参与的任务
    object Team : Screen()           // 我的团队
    object TeamMembers : Screen()    // 团队成员
    object Withdraw : Screen()
    object Recharge : Screen()
    object BindAlipay : Screen()    // 绑定支付宝
    object BindWechat : Screen()    // 绑定微信
    object Auth : Screen()          // 登录/注册
    object RealAuth : Screen()      // 实名认证
    object QrCode : Screen()        // 二维码展示页
    object PersonalInfo : Screen()         // 个人信息修改
    object AlipayAccountBind : Screen()    // 支付宝账号签约绑定
    object ThemeSettings : Screen()       // 主题设置
    object PrivacyPolicy : Screen()       // 隐私政策
    object FullPrivacyPolicy : Screen()   // 完整隐私政策
    object UserAgreement : Screen()       // 用户协议
    object Disclaimer : Screen()          // 免责声明
}
