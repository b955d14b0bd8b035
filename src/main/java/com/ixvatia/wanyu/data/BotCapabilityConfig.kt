/*
 * Image compression sizes by key, quality and file limit, all required.
 */
package com.ixvatia.wanyu.data

data class BotCapabilityConfig(
    val androidImageCompressSize: Map<String, Int>,
    val androidImageCompressQuality: Int,
    val fileMaxSize: Int
)
