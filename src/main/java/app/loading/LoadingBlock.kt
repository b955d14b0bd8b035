/*
 * Turns a Loading SSE event into a fenced ys_local_loading markdown block with a sub_type header
 * and a width-height line; only the "loading" subtype produces one, others give null.
 */
package app.loading

import app.loading.LocalLoadingNode.LoadingBlockHelper.HEADER_PREFIX
import app.loading.LocalLoadingNode.LoadingBlockHelper.WH_PREFIX
import com.ixvatia.sse.data.SseEventItem

fun SseEventItem.Loading.toLocalLoadingMarkdown(): String = "\n\n``` ys_local_loading\n\n$HEADER_PREFIX sub_type loading\n\n" +
    "$WH_PREFIX ${this.getImageWHOrDefault()}" +
    "\n\n```\n\n"

fun SseEventItem.Loading.toLocalLoadingMarkdownOrNull(): String? {
    return when (this.subType) {
        "loading" -> {
            toLocalLoadingMarkdown()
        }

        else -> {
            null
        }
    }
}
