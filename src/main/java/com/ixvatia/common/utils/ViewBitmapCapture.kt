/*
 * Renders a view into a bitmap, choosing a path by type: a WebView is drawn over its whole content
 * height, a RecyclerView is rebuilt item by item from its adapter, and any other view is drawn at
 * its current size. captureViewOnMainThread runs that drawing on the main thread through
 * runOnMainThreadBlocking, so generatePreviewAsync can call it from a worker thread after laying
 * the view out. calculateScale keeps each capture near maxPixels, and createBitmapSafe turns a
 * failed allocation into null.
 */
package com.ixvatia.common.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.RecyclerView
import com.ixvatia.common.R
import java.util.concurrent.CountDownLatch
import kotlin.math.sqrt

/**
 * 截图工具
 */
object ViewBitmapCapture {

    fun generatePreviewAsync(
        view: View?,
        width: Int,
        height: Int,
        callback: ResultCallback?
    ) {
        if (view == null) return
        if (callback == null) return
        // Measuring exactly and laying out at the origin gives the view a size before capture even
        // if it has not been laid out; a null view or callback returns without calling back.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        object : Thread() {
            override fun run() {
                try {
                    // The callback methods run on this worker thread after the half-second pause,
                    // not on the main thread.
                    sleep(500)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                val th = captureViewOnMainThread(view)
                if (th != null) callback.onSuccess(th)
                else callback.onError("生成预览图片出错")
            }
        }.start()
    }

    fun <T> runOnMainThreadBlocking(function: () -> T): T {
        // Off the main thread the caller blocks on the latch until the posted function finishes,
        // then rethrows anything it threw; on the main thread the function simply runs inline.
        return if (Looper.myLooper() == Looper.getMainLooper()) {
            function.invoke()
        } else {
            val latch = CountDownLatch(1)
            var result: T? = null
            var exception: Throwable? = null

            Handler(Looper.getMainLooper()).post {
                try {
                    result = function.invoke()
                } catch (t: Throwable) {
                    exception = t
                } finally {
                    latch.countDown()
                }
            }
            latch.await()
            exception?.let { throw it }
            return result as T
        }
    }

    fun createBitmapSafe(
        width: Int,
        height: Int,
        config: Bitmap.Config = Bitmap.Config.RGB_565
    ): Bitmap? {
        return try {
            Bitmap.createBitmap(width, height, config)
        } catch (_: OutOfMemoryError) {
            null
        }
    }


    /**
     * @param v 需要截图的 View
     * @return 内存中的 Bitmap
     */
    fun captureViewOnMainThread(
        v: View,
        width: Int = v.width,
        height: Int = v.height,
        @ColorRes bgColor: Int = R.color.color_white_normal,
        maxSegmentHeight: Int = 2048,
        maxPixels: Int = 36_000_000 // 软限制阈值
    ): Bitmap? {
        return runOnMainThreadBlocking {
            when (v) {
                is WebView -> captureWebView(v, bgColor, maxSegmentHeight, maxPixels)
                is RecyclerView -> captureRecyclerView(v, bgColor, maxSegmentHeight, maxPixels)
                else -> captureView(v, bgColor, maxPixels)
            }
        }
    }

    /**
     * 根据尺寸大小动态缩小截图尺寸
     */
    fun calculateScale(
        width: Int,
        height: Int,
        maxPixels: Int = 36_000_000
    ): Float {
        val totalPixels = width * height
        return if (totalPixels <= maxPixels) {
            1f
        } else {
            // Scaling both sides by the square root scales the area by the ratio: 8000 by 9000 is
            // 72,000,000 pixels, twice the default, giving about 0.707 and a 5656 by 6363 bitmap.
            sqrt(maxPixels.toFloat() / totalPixels).toFloat()
        }
    }

    private fun captureView(
        view: View,
        @ColorRes bgColor: Int,
        maxPixels: Int
    ): Bitmap? {
        val width = view.width
        val height = view.height

        if (width <= 0 || height <= 0) return null

        val scale = calculateScale(width, height, maxPixels)
        val targetWidth = (width * scale).toInt()
        val targetHeight = (height * scale).toInt()

        val bitmap = createBitmapSafe(targetWidth, targetHeight) ?: return null

        val canvas = Canvas(bitmap)
        // The scaled canvas lets the view paint at its layout size into the smaller bitmap;
        // drawColor fills the whole bitmap regardless of scale.
        canvas.scale(scale, scale)
        canvas.drawColor(view.context.getColor(bgColor))
        view.draw(canvas)

        return bitmap
    }

    fun captureWebView(
        view: WebView,
        @ColorRes bgColor: Int = R.color.color_white_normal,
        maxSegmentHeight: Int = 2048,
        maxPixels: Int = 36_000_000
    ): Bitmap? {
        val width = view.width
        // Content height times zoom includes the page below the visible area, not just the view's
        // own height.
        val height = (view.contentHeight * view.scale).toInt()

        if (width <= 0 || height <= 0) return null

        val scale = calculateScale(width, height, maxPixels)
        val targetWidth = (width * scale).toInt()
        val targetHeight = (height * scale).toInt()

        // Taller targets are drawn in strips of at most maxSegmentHeight and stitched; a
        // 5000-pixel target with 2048 strips gives 2048, 2048 and 904.
        if (targetHeight <= maxSegmentHeight) {
            val bitmap = createBitmapSafe(targetWidth, targetHeight) ?: return null

            val canvas = Canvas(bitmap)
            canvas.drawColor(view.context.getColor(bgColor))
            canvas.scale(scale, scale)
            view.draw(canvas)
            return bitmap

        } else {
            val segmentBitmaps = mutableListOf<Bitmap>()
            var yOffset = 0

            while (yOffset < targetHeight) {
                val segH = minOf(maxSegmentHeight, targetHeight - yOffset)
                // If a strip cannot be allocated the loop stops and the area below keeps the
                // background colour.
                val segment = createBitmapSafe(targetWidth, segH) ?: break

                val canvas = Canvas(segment)
                canvas.drawColor(view.context.getColor(bgColor))
                canvas.scale(scale, scale)
                // yOffset is in target pixels, so dividing by scale converts it to page
                // coordinates for the scaled canvas.
                canvas.translate(0f, -yOffset / scale)
                view.draw(canvas)
                segmentBitmaps.add(segment)
                yOffset += segH
            }

            val full = createBitmapSafe(targetWidth, targetHeight) ?: return null
            val canvas = Canvas(full)
            canvas.drawColor(view.context.getColor(bgColor))

            var drawOffset = 0
            for (s in segmentBitmaps) {
                canvas.drawBitmap(s, 0f, drawOffset.toFloat(), null)
                drawOffset += s.height
                s.recycle()
            }

            return full
        }
    }

    private fun captureRecyclerView(
        recyclerView: RecyclerView,
        @ColorRes bgColor: Int,
        maxSegmentHeight: Int,
        maxPixels: Int
    ): Bitmap? {
        @Suppress("UNCHECKED_CAST")
        val adapter = recyclerView.adapter as? RecyclerView.Adapter<RecyclerView.ViewHolder> ?: return null
        val widthSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.width, View.MeasureSpec.EXACTLY)
        // Fixed width and unbounded height let every item measure at its natural height.
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

        val bitmaps = mutableListOf<Bitmap>()
        var totalHeight = 0


        val items = adapter.itemCount

        for (i in 0 until items) {
            // Each position gets a freshly created and bound holder, separate from the rows on
            // screen; one whose bitmap cannot be allocated is skipped and later items move up.
            val vh = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i))
            adapter.onBindViewHolder(vh, i)

            vh.itemView.measure(widthSpec, heightSpec)
            vh.itemView.layout(0, 0, vh.itemView.measuredWidth, vh.itemView.measuredHeight)

            val itemWidth = vh.itemView.measuredWidth
            val itemHeight = vh.itemView.measuredHeight

            // The pixel budget is split evenly, so with 100 items each may use 360,000 pixels by
            // default.
            val scale = calculateScale(itemWidth, itemHeight, maxPixels / adapter.itemCount)
            val bmp = createBitmapSafe(
                (itemWidth * scale).toInt(),
                (itemHeight * scale).toInt()
            ) ?: continue

            val canvas = Canvas(bmp)
            canvas.scale(scale, scale)
            canvas.drawColor(recyclerView.context.getColor(bgColor))
            vh.itemView.draw(canvas)

            bitmaps.add(bmp)
            totalHeight += bmp.height
        }

        if (totalHeight <= 0) return null
        // The composite is as tall as the item bitmaps combined; each is recycled once copied.
        val composite = createBitmapSafe(recyclerView.width, totalHeight) ?: return null
        val canvas = Canvas(composite)
        canvas.drawColor(recyclerView.context.getColor(bgColor))

        var top = 0
        for (bmp in bitmaps) {
            canvas.drawBitmap(bmp, 0f, top.toFloat(), null)
            top += bmp.height
            bmp.recycle()
        }

        return composite
    }

    interface ResultCallback {
        /**
         * generatePreviewAsync passes onSuccess a non-null bitmap and onError a fixed message.
         */
        fun onSuccess(bitmap: Bitmap?)
        fun onError(msg: String?)
    }
}
