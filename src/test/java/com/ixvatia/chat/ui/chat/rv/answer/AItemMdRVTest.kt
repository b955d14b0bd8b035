/*
 * Renders one fixed markdown answer through the chat's Markwon setup into AItemMdRV and checks the
 * result. The adapter splits the answer into a thinking block, a paragraph document, a fenced code
 * block and a table, and the laid-out list shows each as its own row. The second test only lays
 * out an orbit loading view with zero width, and passes as long as that does not throw.
 */
package com.ixvatia.chat.ui.chat.rv.answer

import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.markdown3.ThinkingBlock
import com.ixvatia.chat.R
import com.ixvatia.chat.ui.chat.YMarkwon
import com.ixvatia.chat.ui.chat.v1.rv.adapter.BotAnswerStyle
import com.ixvatia.chat.ui.chat.view.OrbitLoadingView
import com.ixvatia.extras.ExtrasTestApp
import com.ixvatia.model.chat.BotItem
import org.commonmark.ext.gfm.tables.TableBlock
import org.commonmark.node.FencedCodeBlock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The answer's rendering: a finished answer with a thinking block, a code block and a table
 * becomes the answer list's rows, each shown by its own entry.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExtrasTestApp::class)
class AItemMdRVTest {

    /**
     * trimIndent strips the shared indentation, so the fence and table lines start at column zero,
     * as markdown needs to recognise them.
     */
    private val answer = """
        <thinking>
        Two towers compared.
        </thinking>

        Here is the **comparison**:

        ```kotlin
        val tallest = towers.maxBy { it.height }
        ```

        | Tower | Height |
        | --- | ---: |
        | Eiffel | 330 m |
        | Tokyo | 333 m |
    """.trimIndent()

    @Test
    fun thinkingCodeAndTableRenderThroughTheirEntries() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val markwon = YMarkwon(activity, BotAnswerStyle(BotItem(id = "1001")))
        val list = AItemMdRV(activity, null)
        activity.setContentView(list)

        // parseMarkdown returns the top-level nodes it split the answer into, one per list entry,
        // in source order.
        val nodes = list.mAdapter.parseMarkdown(markwon.markwon, answer, null, null, null, true)
        // An unspecified height lets all four rows lay out. A fixed screen height could leave
        // later rows unbound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        list.layout(0, 0, 1080, list.measuredHeight)

        assertEquals(listOf(ThinkingBlock::class.java, org.commonmark.node.Document::class.java, FencedCodeBlock::class.java, TableBlock::class.java), nodes.map { it.javaClass })
        // The child count matches the four parsed nodes, one row each.
        assertEquals(4, list.childCount)
        val thinking = list.getChildAt(0).findViewById<TextView>(R.id.commonText)
        assertTrue(thinking.text.toString(), thinking.text.contains("Two towers compared."))
        assertTrue(texts(list.getChildAt(1)).contains("Here is the comparison:"))
        val code = list.getChildAt(2).findViewById<TextView>(R.id.code_cell)
        assertEquals("val tallest = towers.maxBy { it.height }", code.text.toString().trim())
        assertEquals("kotlin", list.getChildAt(2).findViewById<TextView>(R.id.codeInfo).text.toString())
        val table = list.getChildAt(3).findViewById<TableLayout>(R.id.table_layout)
        // Three rows: the header plus the Eiffel and Tokyo rows, so index 2 is Tokyo.
        assertEquals(3, table.childCount)
        assertEquals("Tokyo 333 m", texts((table.getChildAt(2) as TableRow)).trim())
    }

    /**
     * Appends a space after every TextView's text, so a table row reads "Tokyo 333 m " before
     * trimming.
     */
    private fun texts(view: View): String = when (view) {
        is TextView -> view.text.toString() + " "
        is ViewGroup -> (0 until view.childCount).joinToString("") { texts(view.getChildAt(it)) }
        else -> ""
    }

    /** The image-loading entry's orbit, laid out with no width (a row that collapses), is not drawn. */
    @Test
    fun theImageLoadingOrbitTakesAZeroWidth() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // A right edge of 0 gives the view zero width with a height of 300.
        OrbitLoadingView(activity).layout(0, 0, 0, 300)
    }
}
