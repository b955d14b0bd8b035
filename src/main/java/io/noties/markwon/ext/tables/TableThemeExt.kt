package io.noties.markwon.ext.tables

import java.util.WeakHashMap

private val cellTextSizes = WeakHashMap<TableTheme.Builder, Int>()

/** The text size of table cells (the table entry's cell layout sets its own size). */
fun TableTheme.Builder.tableCellTextSize(size: Int): TableTheme.Builder {
    cellTextSizes[this] = size
    return this
}
