/*
 * Draws a Markwon inline image with a width capped by a shared content width, a height taken from
 * the w and h query values of the image URL, and rounded corners. getSize reserves the line space
 * by setting font metrics. draw then sizes the box again from the canvas width, places it with
 * getCanvasTranslateY and stretches the loaded drawable to fill it. drawWidth and drawHeight carry
 * the size between these three calls. A click passes the destination recorded by the last draw to
 * the click resolver.
 */
package app.markdown.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.View
import app.markdown4.DensityScale
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.core.markwonThemeExt
import io.noties.markwon.image.AsyncDrawable
import io.noties.markwon.image.ImageClickResolver
import io.noties.markwon.utils.SpanUtils
import kotlin.math.min
import markdown.ThemedDrawableSpan

class ResizableImageSpan(
    private val theme: MarkwonTheme,
    drawable: AsyncDrawable,
    private val alignment: Int,
    isBlock: Boolean,
    private val clickResolver: ImageClickResolver?,
) : ThemedDrawableSpan(theme, drawable, alignment, isBlock), LinkClickListener {

    companion object {
        /**
         * Kept in the companion, so one value is shared by every span, and each new instance's
         * init can change it for all of them.
         */
        private var contentWidth = DensityScale.instance.dp(358)
        private val cornerRadius = DensityScale.instance.dp(12).toFloat()
        private val widthRegex = Regex("[?&]w=(\\d+)")
        private val heightRegex = Regex("[?&]h=(\\d+)")
    }

    init {
        // On a pad the current shared width is kept; otherwise the theme extension's contentWidth
        // replaces it, or the current value is kept if there is no extension.
        contentWidth =
            if (theme.markwonThemeExt?.isPad == true) contentWidth else (theme.markwonThemeExt?.contentWidth
                ?: contentWidth.toFloat()).toInt()
    }

    private var drawWidth = 0
    private var drawHeight = 0
    private var destination: String? = null


    // 按链接中的 w/h 参数等比计算高度，缺省时返回传入宽度
    fun computeHeight(width: Int): Int {
        try {
            val destination = drawable.destination
            val wm = widthRegex.find(destination)
            val w = (wm?.groupValues?.getOrNull(1)?.toIntOrNull()) ?: 0
            val hm = heightRegex.find(destination)
            val h = (hm?.groupValues?.getOrNull(1)?.toIntOrNull()) ?: 0
            if (w > 0 && h > 0) {
                return h * width / w
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return width
    }

    fun getDestination2(): String? {
        return destination
    }

    fun setDestination(destination: String?) {
        this.destination = destination
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {

        // Gives the async drawable its size from the canvas width before any result exists; errors
        // here are swallowed so that drawing still goes ahead.
        try {
            val rm = SpanUtils.width(canvas, text)
            val spacing = diffWithKnownDimensions(x.toInt())
            drawable.initWithKnownDimensions(rm - spacing, paint.textSize)
        } catch (e: Throwable) {
        }

        try {
            val drawable = drawable
            if (drawable.hasResult()) {
                // The destination is stored only once a result is present, so onClick sends null
                // until then unless setDestination was called.
                destination = drawable.destination
                // restoreToCount in finally undoes the translate, clip and scale even if drawing
                // throws, so later spans on the canvas are not affected.
                val count = canvas.save()
                try {
                    val bounds = drawable.result.bounds
                    val intrinsicWidth = bounds.width()
                    val intrinsicHeight = bounds.height()
                    val maxWidth = SpanUtils.width(canvas, text)
                    this.drawWidth = min(contentWidth, maxWidth)
                    this.drawHeight = computeHeight(drawWidth)
                    // The axes are scaled separately, so the image is stretched to the URL's
                    // aspect ratio rather than its own.
                    var scaleX = drawWidth / intrinsicWidth.toFloat()
                    var scaleY = drawHeight / intrinsicHeight.toFloat()

                    val width = (intrinsicWidth * scaleX).toInt()
                    val height = (intrinsicHeight * scaleY).toInt()

                    // width is intrinsicWidth*scaleX, which equals drawWidth apart from
                    // truncation, so these offsets are zero or close to it.
                    var translateX = (width - drawWidth) / 2
                    var translateY = (height - drawHeight) / 2

                    val transY =
                        getCanvasTranslateY(text, start, end, x, top, y, bottom, paint, drawable)
                    canvas.translate(x, transY.toFloat())

                    // 圆角路径裁剪
                    val path = Path()
                    val rectF = RectF(0f, 0f, drawWidth.toFloat(), drawHeight.toFloat())
                    path.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW)
                    // The clip is set before scaling, so the corner radius is in screen pixels and
                    // is not stretched with the image.
                    canvas.clipPath(path)

                    canvas.scale(scaleX, scaleY)
                    canvas.translate(-translateX / scaleX, -translateY / scaleY)
                    drawable.result.draw(canvas)
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    canvas.restoreToCount(count)
                }
            }
        } catch (e: Throwable) {
        }
    }

    override fun getCanvasTranslateY(
        sequence: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint,
        drawable: AsyncDrawable
    ): Int {
        // Falls back to the line height, capped at the content width, when no size has been
        // computed yet.
        val drawHeight = if (drawHeight > 0) drawHeight else min(contentWidth, bottom - top)
        return when (alignment) {
            ALIGN_BOTTOM -> bottom - drawHeight
            ALIGN_BASELINE -> y - drawHeight
            ALIGN_CENTER -> (top + ((bottom - top) - drawHeight) / 2)
            else -> // align top
                top
        }
    }

    override fun getLink(): String {
        return ""
    }

    override fun getSize(
        paint: Paint,
        sequence: CharSequence?,
        start: Int,
        end: Int,
        fmi: Paint.FontMetricsInt?
    ): Int {
        try {
            // The theme width is capped by the shared contentWidth, so the reported width never
            // exceeds it.
            val width = theme.markwonThemeExt?.contentWidth?.toInt() ?: contentWidth
            drawWidth = min(contentWidth, width)
            drawHeight = computeHeight(drawWidth)
            if (fmi != null) {
                // height can be greater than font height or smaller
                fmi.ascent = -drawHeight
                fmi.descent = 0
                fmi.top = fmi.ascent
                fmi.bottom = 0
            }
            return drawWidth
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only after an exception, in which case the span takes no width.
        return 0
    }

    override fun onClick(widget: View) {
        clickResolver?.onClick(widget, destination)
    }

}
