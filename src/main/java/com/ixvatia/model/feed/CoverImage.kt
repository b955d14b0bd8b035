package com.ixvatia.model.feed

import java.io.Serializable

/**
 * A cover image of a text card.
 */
data class CoverImage(
    val url: String? = null
) : Serializable
