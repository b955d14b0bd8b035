package com.ixvatia.model.feed

/**
 * The subject (author) of a card with the user's follow state.
 */
data class FeedAdditionSubject(
    val subject: String? = null,
    val avator: String? = null,
    private var followed: Boolean? = null,
    /** The card it belongs to, and the follow button's texts before and after following. */
    val cardId: String? = null,
    val button: String? = null,
    val buttonPush: String? = null,
) {
    /** Whether there is an author to show: a name or an avatar. */
    fun hasEffectiveInfo(): Boolean = !subject.isNullOrEmpty() || !avator.isNullOrEmpty()

    fun setFollowed(followed: Boolean) {
        this.followed = followed
    }
}
