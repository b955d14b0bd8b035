/*
 * Membership fields are private, so callers read membership only through effectiveMemberInfo,
 * which prefers an active subscription over the legacy fields.
 */
package com.ixvatia.wanyu.vip.data

data class UserInfo(
    val avatar: String,
    val nickname: String,
    private val vipFlag: Int,
    private val expired: Boolean,
    private val expireDate: String,
    private val subscription: Subscription? = null
) {
    /**
     * Returns null when neither source is active; for example, an expired subscription with legacy
     * vipFlag 10 and expired false yields a LEGACY result.
     */
    fun effectiveMemberInfo(): EffectiveMemberInfo? {
        subscription?.takeIf {
            it.vipFlag != UserTypeEnum.NORMAL.type && !it.expired
        }?.let {
            return EffectiveMemberInfo(
                source = EffectiveMemberSource.SUBSCRIPTION,
                vipFlag = it.vipFlag,
                expired = false,
                expireDate = it.expireDate,
                title = it.title
            )
        }

        // A LEGACY result carries no title.
        return if (vipFlag != UserTypeEnum.NORMAL.type && !expired) {
            EffectiveMemberInfo(
                source = EffectiveMemberSource.LEGACY,
                vipFlag = vipFlag,
                expired = false,
                expireDate = expireDate
            )
        } else {
            null
        }
    }
}
