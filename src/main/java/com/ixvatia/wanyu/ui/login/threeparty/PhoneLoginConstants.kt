/*
 * Holds the log tag that PhoneLogin passes to AppLogger.
 */
package com.ixvatia.wanyu.ui.login.threeparty

/**
 * 手机号登录常量
 */
object PhoneLoginConstants {
    const val TAG = "PhoneLoginImpl"
}
