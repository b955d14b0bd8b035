/*
 * Adds a line-background span to every fenced and indented code block, drawing one shared drawable
 * under each line from the layout's left to right edge. Created through create and installed as a
 * Markwon plugin.
 */
package background

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.LineBackgroundSpan
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonSpansFactory
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.IndentedCodeBlock

/**
 * Markwon plugin: code blocks are drawn on [background] (a rounded drawable) across the text's
 * width instead of the theme's flat colour.
 */
class BlockBackgroundPlugin private constructor(
    private val context: Context,
    private val background: Drawable,
) : AbstractMarkwonPlugin() {

    companion object {
        fun create(context: Context, background: Drawable): BlockBackgroundPlugin =
            BlockBackgroundPlugin(context, background)
    }

    override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
        // appendFactory adds this span next to the spans other factories give the node, so the
        // block's existing code styling stays. Each block gets a new span, but every span draws
        // the same drawable.
        builder.appendFactory(FencedCodeBlock::class.java) { _, _ -> BlockBackgroundSpan(background) }
        builder.appendFactory(IndentedCodeBlock::class.java) { _, _ -> BlockBackgroundSpan(background) }
    }

    /** Draws [drawable] behind each line of the block. */
    class BlockBackgroundSpan(private val drawable: Drawable) : LineBackgroundSpan {
        override fun drawBackground(
            canvas: Canvas, paint: Paint, left: Int, right: Int, top: Int, baseline: Int, bottom: Int,
            text: CharSequence, start: Int, end: Int, lineNumber: Int,
        ) {
            // The bounds are reset for each line, so the drawable is drawn once per line at that
            // line's height.
            drawable.setBounds(left, top, right, bottom)
            drawable.draw(canvas)
        }
    }
}
