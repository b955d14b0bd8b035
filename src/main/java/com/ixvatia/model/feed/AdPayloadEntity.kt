package com.ixvatia.model.feed

/**
 * An advertisement card.
 */
class AdPayloadEntity : FeedBaseBean()
