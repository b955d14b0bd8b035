package com.ixvatia.wanyu.data.login

/**
 * Way a user logged in or bound an account. type is posted with account_bind_scu_event.
 */
enum class LoginSource(val type: Int) {
    PhoneCode(1),
    PhoneNumAuth(2),
    WeiXin(3),
    Google(4),
    CyberIdentity(5);

    /**
     * The login method as analytics names it.
     */
    fun mappingAnalyticsName(): String = when (this) {
        PhoneCode, PhoneNumAuth -> "phone"
        WeiXin -> "wechat"
        Google -> "google"
        CyberIdentity -> "gov_cert"
    }
}
