/*
 * Flattens Markwon table cells into plain text by copying each cell's Spanned, deleting link text
 * and putting ordered-list numbers back in front of their items; tableToText calls toPlainText
 * once per cell and joins the results.
 */
package com.ixvatia.chat.ui.chat.rv.answer

import android.text.SpannableStringBuilder
import android.text.Spanned
import app.markdown.span.BaseLinkSpan
import io.noties.markwon.core.spans.OrderedListItemSpan
import io.noties.markwon.ext.tables.Table

object MarkdownTableText {

    fun toPlainText(spanned: Spanned): CharSequence {
        return try {
            // Works on a copy, and if anything throws the original Spanned is returned unchanged.
            val ssb = SpannableStringBuilder(spanned)
            val length = spanned.length
            //去掉链接
            val linkSpans = ssb.getSpans(0, length, BaseLinkSpan::class.java)
            if (null != linkSpans && linkSpans.isNotEmpty()) {
                for (span in linkSpans) {
                    // Positions are read again for each span because earlier deletions shift them.
                    val start = ssb.getSpanStart(span)
                    val end = ssb.getSpanEnd(span)
                    ssb.delete(start, end)
                }
            }
            //编号要加上
            val spans = ssb.getSpans(0, spanned.length, OrderedListItemSpan::class.java)
            if (null != spans && spans.isNotEmpty()) {
                // The item number is only reachable through its private field
                try {
                    val field = OrderedListItemSpan::class.java.getDeclaredField("number")
                    field.isAccessible = true
                    for (span in spans) {
                        val start = ssb.getSpanStart(span)
                        val number = field[span]
                        // A number that is not a String inserts nothing, and a reflection failure
                        // only logs, keeping the link-stripped text.
                        ssb.insert(start, (number as? String) ?: "")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            ssb
        } catch (e: Exception) {
            spanned
        }
    }

    fun tableToText(table: Table): String {
        // Cells are joined by spaces and rows by newlines, so a row with cells "a" and "b" becomes
        // "a b".
        return table.rows().joinToString("\n") { row ->
            row.columns().joinToString(" ") { col ->
                toPlainText(col.content())
            }
        }
    }

}
