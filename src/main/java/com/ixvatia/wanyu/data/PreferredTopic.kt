/*
 * Pairs an Int type with content text, which default to 0 and an empty string.
 */
package com.ixvatia.wanyu.data

data class PreferredTopic(
    val type: Int = 0,
    val content: String = "",
)
