/*
 * Share link data, where shareUrl joins baseUrl and shareId on each read.
 */
package com.ixvatia.feed.network.data

data class CardShareData(
    val shareId: String = "",
    val baseUrl: String = "",
) {
    val shareUrl: String
        get() {
            return baseUrl + shareId
        }
}
