/*
 * Renders a markdown table block as a native TableLayout row. The entry is built through create,
 * whose Builder collects the table layout, the table view's id inside it and the per-cell layout.
 * createHolder inflates the table layout and finds the table by that id. bindHolder parses the
 * block with Markwon's Table, clears the previous rows, and adds one TableRow per table row with
 * one inflated cell per column.
 */
package com.ixvatia.chat.ui.chat.rv.answer

import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import io.noties.markwon.Markwon
import io.noties.markwon.ext.tables.Table
import io.noties.markwon.recycler.MarkwonAdapter
import org.commonmark.ext.gfm.tables.TableBlock

/**
 * A table of an answer in its own row: a TableLayout of cells, each cell a TextView from the cell
 * layout showing its rendered markdown, header cells in bold.
 */
class AItemMdTableEntry private constructor(
    @LayoutRes private val tableLayoutRes: Int,
    @IdRes private val tableId: Int,
    @LayoutRes private val cellLayoutRes: Int
) : MarkwonAdapter.Entry<TableBlock, AItemMdTableEntry.Holder>() {

    /**
     * All three fields start at 0 and create does not check them, so both tableLayout and
     * textLayoutIsRoot must be called for inflation to work.
     */
    class Builder {
        internal var tableLayoutRes = 0
        internal var tableId = 0
        internal var cellLayoutRes = 0

        fun tableLayout(@LayoutRes layoutRes: Int, @IdRes tableId: Int): Builder {
            tableLayoutRes = layoutRes
            this.tableId = tableId
            return this
        }

        /** The cell layout's root is the cell's TextView. */
        fun textLayoutIsRoot(@LayoutRes layoutRes: Int): Builder {
            cellLayoutRes = layoutRes
            return this
        }
    }

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
        Holder(inflater.inflate(tableLayoutRes, parent, false), tableId)

    override fun bindHolder(markwon: Markwon, holder: Holder, node: TableBlock, span: Spanned) {
        // When parsing yields null, binding stops before the old rows are cleared.
        val table = Table.parse(markwon, node) ?: return
        val layout = holder.table
        layout.removeAllViews()
        val inflater = LayoutInflater.from(layout.context)
        for (row in table.rows()) {
            val tableRow = TableRow(layout.context)
            for (cell in row.columns()) {
                // Inflated against tableRow without attaching, so the cell gets TableRow layout
                // params. The cast requires the cell layout's root to be a TextView.
                val cellView = inflater.inflate(cellLayoutRes, tableRow, false) as TextView
                cellView.gravity = when (cell.alignment()) {
                    // Left or unspecified column alignment falls through to START.
                    Table.Alignment.CENTER -> Gravity.CENTER_HORIZONTAL
                    Table.Alignment.RIGHT -> Gravity.END
                    else -> Gravity.START
                }
                // Fake bold thickens the drawn text without needing a bold typeface; cells are
                // freshly inflated on each bind, so only header cells carry it.
                if (row.header()) cellView.paint.isFakeBoldText = true
                // cell.content() is already rendered markdown, so only the setParsedMarkdown step
                // is needed to show it.
                markwon.setParsedMarkdown(cellView, cell.content())
                tableRow.addView(cellView)
            }
            layout.addView(tableRow)
        }
    }

    class Holder(itemView: View, @IdRes tableId: Int) : MarkwonAdapter.Holder(itemView) {
        /**
         * requireView fails when the inflated table layout has no view with tableId.
         */
        val table: TableLayout = requireView(tableId)
    }

    companion object {
        @JvmStatic
        fun create(configure: (Builder) -> Unit): AItemMdTableEntry {
            val builder = Builder().also(configure)
            return AItemMdTableEntry(builder.tableLayoutRes, builder.tableId, builder.cellLayoutRes)
        }
    }
}
