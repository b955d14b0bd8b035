package com.ixvatia.wanyu.data.login

/**
 * The logged-in user's profile. username holds the phone number of a phone account; sex is 0
 * unknown, 1 male, 2 female.
 */
data class User(
    val id: String? = null,
    var userId: String? = null,
    var username: String? = null,
    var nickname: String? = null,
    var avatar: String? = null,
    var sex: Int = 0,
    var city: String? = null,
    val phone: String? = null,
    var areaCode: String? = null,
    var isTourist: Boolean? = null,
    var preferredTopics: List<Int>? = null,
    var wechatName: String? = null,
    val bindApple: Boolean? = null,
    var bindGoogle: Boolean? = null,
    var googleAccount: String? = null,
    var uentrancePid: String? = null,
    var bindUentrance: Boolean? = null
)
