/*
 * Holds session share data and builds share links as a base URL followed by shareId, with null
 * parts read as empty.
 */
package com.ixvatia.chat.data.model.session

import android.net.Uri

data class SessionShareData(
    val shareId: String? = "",
    val baseUrl: String? = "",
    val baseUrlImage: String? = "",
    val generateImageFailMsg: String? = "",
    val query: String? = "",
    val answer: String? = "",
) {
    fun String.appendQuery(name: String, value: String): String {
        return Uri.parse(this)
            .buildUpon()
            .appendQueryParameter(name, value)
            .build()
            .toString()
    }

    val shareUrl: String
        get() = "${baseUrl ?: ""}${shareId ?: ""}"
    /**
     * Uses baseUrlImage, then appends bottomDisplay=none as a query parameter via Uri.
     */
    val shareImageUrl: String
        get() = "${baseUrlImage ?: ""}${shareId ?: ""}".appendQuery("bottomDisplay", "none")

    /**
     * True only when baseUrlImage is non-blank.
     */
    fun checkGenerateImageSuc(): Boolean {
        return !baseUrlImage.isNullOrBlank()
    }
}
