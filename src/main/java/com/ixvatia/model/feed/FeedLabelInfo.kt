/*
 * Pairs an optional label with an optional ImageText and compares and hashes by both fields.
 */
package com.ixvatia.model.feed

data class FeedLabelInfo(
    var label: String? = null,
    var imageText: ImageText? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FeedLabelInfo) return false

        if (label != other.label) return false
        if (imageText != other.imageText) return false

        return true
    }

    override fun hashCode(): Int {
        // A null label or imageText hashes to 0 through Kotlin's nullable hashCode extension.
        var result = label.hashCode()
        result = 31 * result + imageText.hashCode()
        return result
    }
}
