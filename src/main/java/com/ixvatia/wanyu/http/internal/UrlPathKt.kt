package com.ixvatia.wanyu.http.internal

import kotlin.text.startsWith
import kotlin.text.substringAfter

/**
 * 剥离 baseUrl 前缀，返回以 / 开头的相对路径；若不在 baseUrl 下，返回原 url 字符串。
 *
 * @param baseUrl 基准地址
 */
internal fun String.toRelativePath(baseUrl: String): String =
    substringAfter(baseUrl, this).let { if (it != this && !it.startsWith("/")) "/$it" else it }
