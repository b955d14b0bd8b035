/*
 * Groups an optional bot id, bot alias and selected model, each null by default.
 */
package com.ixvatia.wanyu.data

data class MusetConfig(
    val botId: String? = null,
    val botAlias: String? = null,
    val modelSelected: String? = null
)
