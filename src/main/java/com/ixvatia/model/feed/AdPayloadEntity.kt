package com.ixvatia.model.feed

/**
 * An advertisement card.
 */
class AdPayloadEntity(
    val adScene: String? = null,
    val codeId: String? = null,
    val adStyle: String? = null,
) : FeedBaseBean()
