package com.ixvatia.feed.network.data

/**
 * The custom hash uses the same three fields as the generated equals, so the two stay consistent.
 */
data class FeedTabData(
    val name: String? = "",
    val recoChannel: Int? = null,
    val supportContribute: Boolean? = true
) {
    // Hash is built from the fields in the order recoChannel, name, supportContribute
    override fun hashCode(): Int = listOf(recoChannel, name, supportContribute).hashCode()
}
