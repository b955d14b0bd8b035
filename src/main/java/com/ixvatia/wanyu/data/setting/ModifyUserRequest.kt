package com.ixvatia.wanyu.data.setting

/** The profile fields to change; null fields stay as they are. sex: 0 unknown, 1 male, 2 female. */
data class ModifyUserRequest(
    val nickname: String? = null,
    val sex: String? = null
)
