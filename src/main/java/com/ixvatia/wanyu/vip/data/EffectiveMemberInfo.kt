/*
 * Holds the membership result of UserInfo.effectiveMemberInfo, tagged with the record that
 * supplied it.
 */
package com.ixvatia.wanyu.vip.data

data class EffectiveMemberInfo(
    val source: EffectiveMemberSource,
    val vipFlag: Int,
    val expired: Boolean,
    val expireDate: String,
    val title: String? = null
)
