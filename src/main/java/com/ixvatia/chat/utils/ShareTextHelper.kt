package com.ixvatia.chat.utils

import android.text.Spanned
import app.markdown.span.BadgeLinkSpan
import app.markdown.span.BaseLinkSpan
import com.ixvatia.sse.data.RefInfo

/**
 * Texts that go with a shared conversation, and the citations an answer's text holds.
 */
object ShareTextHelper {

    /** The (question, answer) pair of a share, each trimmed, missing parts empty. */
    fun formatShareText(pair: Pair<String?, String?>): Pair<String, String> =
        pair.first.orEmpty().trim() to pair.second.orEmpty().trim()

    /** The references of the run of citation badges [span] stands in (badges side by side). */
    fun collectRefInfos(text: CharSequence, span: BadgeLinkSpan): List<RefInfo> =
        spanRun(text, span, BadgeLinkSpan::class.java).mapNotNull { (it.first as BadgeLinkSpan).tag as? RefInfo }

    /** The texts (citation numbers) of the run of link spans [span] stands in. */
    fun collectSpanTexts(text: CharSequence, span: BaseLinkSpan): List<String> =
        spanRun(text, span, BaseLinkSpan::class.java).map { it.second }

    /** The spans of [type] that touch one another around [span], in order, with their texts. */
    private fun <T : Any> spanRun(text: CharSequence, span: T, type: Class<T>): List<Pair<T, String>> {
        val spanned = text as? Spanned ?: return emptyList()
        val spans = spanned.getSpans(0, spanned.length, type).sortedBy { spanned.getSpanStart(it) }
        val at = spans.indexOf(span).takeIf { it >= 0 } ?: return emptyList()
        var first = at
        while (first > 0 && spanned.getSpanEnd(spans[first - 1]) == spanned.getSpanStart(spans[first])) first--
        var last = at
        while (last < spans.lastIndex && spanned.getSpanEnd(spans[last]) == spanned.getSpanStart(spans[last + 1])) last++
        return (first..last).map { spans[it] to spanned.subSequence(spanned.getSpanStart(spans[it]), spanned.getSpanEnd(spans[it])).toString() }
    }
}
