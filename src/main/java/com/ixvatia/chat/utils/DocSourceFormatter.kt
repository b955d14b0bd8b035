/*
 * Builds a prefix of inline document tags, one per attached library file, and puts it directly in
 * front of the user's question.
 */
package com.ixvatia.chat.utils

import com.ixvatia.chat.ui.chat.view.AddSourceLibraryItem

object DocSourceFormatter {
    const val docType = "doc"

    /**
     * For example, fileName "a.pdf" and fileId 5 give "@[a.pdf](id:5;type:doc)".
     */
    fun formatSourceTag(item: AddSourceLibraryItem): String =
        "@[${item.fileName}](id:${item.fileId};type:$docType)"

    fun joinSources(sources: List<AddSourceLibraryItem>): String {
        if (sources.isEmpty()) {
            return ""
        }
        return sources.joinToString("") { formatSourceTag(it) }
    }

    fun withSources(
        userQuestion: String,
        sources: List<AddSourceLibraryItem>
    ): String {
        // Tags are joined with no separator. Empty sources leave the question unchanged.
        return joinSources(sources) + userQuestion
    }
}
