/*
 * Wraps the list of feed tabs, which stays null unless it is supplied.
 */
package com.ixvatia.feed.network.data

data class FeedTabResp(
    val tagList: List<FeedTabData>? = null,
)
