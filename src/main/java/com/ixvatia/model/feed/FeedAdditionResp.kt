package com.ixvatia.model.feed

/**
 * Additions of cards; the app reads none of its fields yet.
 */
class FeedAdditionResp
