package com.ixvatia.feed.analytics

import com.ixvatia.model.feed.FeedBaseBean
import org.json.JSONObject

/**
 * Sends a card-level event: the implementer adds the card's common fields to [obj] and sends it
 * under [name].
 */
interface FeedEventReporter {
    fun reportEvent(name: String, obj: JSONObject, feedBaseBean: FeedBaseBean)
}
