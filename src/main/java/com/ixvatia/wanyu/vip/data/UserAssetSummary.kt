/*
 * Pairs user info with its asset list; only the timestamp is mutable, and it may be null.
 */
package com.ixvatia.wanyu.vip.data

data class UserAssetSummary(
    val userInfo: UserInfo,
    val assets: List<Asset>,
    var timestamp: Long? = null
)
