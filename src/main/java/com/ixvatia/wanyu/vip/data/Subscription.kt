/*
 * The defaults describe a non-member: flag 0, which matches NORMAL, and already expired.
 */
package com.ixvatia.wanyu.vip.data

data class Subscription(
    val vipFlag: Int = 0,
    val expired: Boolean = true,
    val expireDate: String = "",
    val title: String? = null
)
