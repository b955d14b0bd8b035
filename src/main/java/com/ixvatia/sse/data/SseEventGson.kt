package com.ixvatia.sse.data

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.reflect.TypeToken

/**
 * The Gson for SSE events and chat history: it knows the polymorphic parts of the payloads,
 * [OnlineSearchContent] (keywords array or result object) and [ChatYsMdMediaItem] (by "type").
 */
object SseEventGson {

    private val onlineSearchContentAdapter =
        JsonDeserializer<OnlineSearchContent?> { json, _, context ->
            when {
                json == null || json.isJsonNull -> null
                json.isJsonArray -> OnlineSearchContent.StringListContent(
                    context.deserialize(json, object : TypeToken<List<String>>() {}.type) ?: emptyList()
                )

                json.isJsonObject -> context.deserialize<OnlineSearchContent.WebSearchListContent>(
                    json, OnlineSearchContent.WebSearchListContent::class.java
                )

                else -> null
            }
        }

    private val mediaItemAdapter = JsonDeserializer<ChatYsMdMediaItem?> { json, _, context ->
        // A media kind this client does not know reads as null.
        val type = json?.takeIf { it.isJsonObject }?.asJsonObject?.get("type")
            ?.takeIf { it.isJsonPrimitive }?.asString
        when (type) {
            ChatYsMdVideo.TYPE -> context.deserialize<ChatYsMdVideo>(json, ChatYsMdVideo::class.java)
            else -> null
        }
    }

    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(OnlineSearchContent::class.java, onlineSearchContentAdapter)
        .registerTypeAdapter(ChatYsMdMediaItem::class.java, mediaItemAdapter)
        .create()
}
