/*
 * One banner entry: image URL plus scheme, both nullable, defaulting empty.
 */
package com.ixvatia.model.app

data class BotBannerData(
    val imageUrl: String? = "",
    val scheme: String? = ""
)
