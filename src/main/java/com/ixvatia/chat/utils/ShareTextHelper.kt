package com.ixvatia.chat.utils

import android.text.Spanned
import app.markdown.span.BadgeLinkSpan
import app.markdown.span.BaseLinkSpan
import com.ixvatia.sse.data.RefInfo

/**
 * Texts that go with a shared conversation, and the citations behind a clicked citation mark.
 */
object ShareTextHelper {

    /** The (question, answer) pair of a share, each trimmed, missing parts empty. */
    fun formatShareText(pair: Pair<String?, String?>): Pair<String, String> =
        pair.first.orEmpty().trim() to pair.second.orEmpty().trim()

    /**
     * The citations a badge stands for: the answer folds the citations of one site in a row of
     * citation marks into the first mark (the others are hidden), so these are the marks of that
     * site in the clicked mark's row, in text order.
     */
    fun collectRefInfos(text: CharSequence, span: BadgeLinkSpan): List<RefInfo> {
        val host = (span.tag as? RefInfo)?.hostName
        return rowOf(text, span).filterIsInstance<BadgeLinkSpan>()
            .filter { it === span || (host != null && (it.tag as? RefInfo)?.hostName == host) }
            .mapNotNull { it.tag as? RefInfo }
    }

    /** The texts of the citation marks in the clicked mark's row (their citation numbers). */
    fun collectSpanTexts(text: CharSequence, span: BaseLinkSpan): List<String> {
        val spanned = text as? Spanned ?: return emptyList()
        return rowOf(text, span).map { spanned.subSequence(spanned.getSpanStart(it), spanned.getSpanEnd(it)).toString() }
    }

    /** The marks of [span]'s class that touch one another around [span], in text order. */
    private fun rowOf(text: CharSequence, span: BaseLinkSpan): List<BaseLinkSpan> {
        val spanned = text as? Spanned ?: return listOf(span)
        val marks = spanned.getSpans(0, spanned.length, span.javaClass).sortedBy { spanned.getSpanStart(it) }
        val at = marks.indexOf(span).takeIf { it >= 0 } ?: return listOf(span)
        var first = at
        while (first > 0 && spanned.getSpanEnd(marks[first - 1]) == spanned.getSpanStart(marks[first])) first--
        var last = at
        while (last < marks.size - 1 && spanned.getSpanEnd(marks[last]) == spanned.getSpanStart(marks[last + 1])) last++
        return marks.subList(first, last + 1)
    }
}
