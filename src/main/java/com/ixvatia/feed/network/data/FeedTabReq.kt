package com.ixvatia.feed.network.data

/**
 * Body of the recommendation tag list request (core/recommend/tag/list); it asks for every tag.
 */
class FeedTabReq
