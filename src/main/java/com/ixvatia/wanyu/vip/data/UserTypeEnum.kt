/*
 * Maps numeric user type codes to enum values; fromType returns null for any unknown code.
 */
package com.ixvatia.wanyu.vip.data

/**
 * 用户类型枚举
 */
enum class UserTypeEnum(val type: Int) {
    VIP(10),
    SVIP(20),
    NORMAL(0);

    companion object {
        fun fromType(type: Int): UserTypeEnum? = entries.find { it.type == type }
    }
}
