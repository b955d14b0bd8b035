package com.ixvatia.sse.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * content of an [OnlineSearchDetail]: the search keywords (a JSON array of strings) or the
 * result list (a JSON object). [SseEventGson] picks the form from the JSON.
 */
sealed class OnlineSearchContent : Parcelable {

    @Parcelize
    data class StringListContent(
        val values: List<String> = emptyList()
    ) : OnlineSearchContent()

    @Parcelize
    data class WebSearchListContent(
        val details: List<WebSearchItem> = emptyList(),
        val totalCount: Int? = null
    ) : OnlineSearchContent()
}
