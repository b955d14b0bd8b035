package share

import java.io.Serializable

/**
 * What a web page is opened with for its share button (the intent extras "shareData" and
 * "shareAnalyticsData" of WebActivity): the text shared with the page's link, and the events
 * reported when the button is clicked, a channel is picked and a share succeeds, with their
 * extra parameters.
 */
object ShareData {

    data class ShareContent(
        val title: String,
        val content: String,
    ) : Serializable

    data class ShareAnalyticsData(
        val clickEventName: String,
        val shareEventName: String,
        val successEventName: String,
        val params: Map<String, String>? = null,
    ) : Serializable
}
