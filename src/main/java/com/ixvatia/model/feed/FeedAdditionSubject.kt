package com.ixvatia.model.feed

/**
 * The subject (author) of a card with the user's follow state.
 */
data class FeedAdditionSubject(
    val subject: String? = null,
    val avator: String? = null,
    private var followed: Boolean? = null
) {
    fun setFollowed(followed: Boolean) {
        this.followed = followed
    }
}
