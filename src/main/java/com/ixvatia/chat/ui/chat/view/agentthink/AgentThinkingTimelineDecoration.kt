/*
 * Draws a vertical timeline in the left gutter of a RecyclerView whose adapter is an
 * AgentThinkingAdapter. getItemOffsets reserves the gutter. onDraw runs beneath the item views and
 * walks the visible children, drawing a stage or tool icon for each and then a connecting line.
 * Drawables come from a per-instance cache keyed by resource id.
 */
package com.ixvatia.chat.ui.chat.view.agentthink

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvatia.chat.R
import com.ixvatia.sse.data.AgentThinkingStage
import com.ixvatia.sse.data.AgentToolType
import com.ixvatia.sse.data.SseEventItem
import app.ui.resources.DimenUtils

class AgentThinkingTimelineDecoration(
    private val context: Context,
    private val lineColor: Int = Color.parseColor("#E0E0E0"),
    private val iconSize: Float = DimenUtils.dp(24).toFloat(),
    private val lineWidth: Float = DimenUtils.dp(1).toFloat(),
    private val margin: Float = DimenUtils.dp(4).toFloat()
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply {
        color = lineColor
        strokeWidth = lineWidth
        isAntiAlias = true
        style = Paint.Style.STROKE
    }

    /**
     * getOrPut treats a stored null like a missing key, so a resource that resolves to no drawable
     * is looked up again on every call.
     */
    private val drawableCache = mutableMapOf<Int, Drawable?>()

    private fun getCachedDrawable(resId: Int): Drawable? {
        return drawableCache.getOrPut(resId) {
            ContextCompat.getDrawable(context, resId)
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Reserves a left gutter of iconSize plus margin (28dp with the defaults) for the icons
        // and line. It also leaves margin below each item as the gap the line crosses.
        outRect.left = (iconSize + margin).toInt()
        outRect.bottom = margin.toInt()
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        drawTimeline(canvas, parent)
    }

    private fun drawTimeline(canvas: Canvas, parent: RecyclerView) {
        val adapter = parent.adapter as? AgentThinkingAdapter ?: return
        val childCount = parent.childCount
        val centerX = iconSize / 2

        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue

            val item = adapter.getItem(position) ?: continue

            drawStageIcon(canvas, centerX, child.top + iconSize / 2, item)

            if (item.stage != AgentThinkingStage.agentThinkingCompleted) {
                // Completed items get no line. Otherwise the line runs from margin below the icon
                // to margin above the next laid-out child, or above this child's bottom if it is
                // the last one. With iconSize 24, margin 4, child.top 100 and a next top of 200
                // (pixels), it spans 128 to 196.
                val startY = child.top + iconSize + margin
                val endY = if (i + 1 < childCount) {
                    parent.getChildAt(i + 1).top - margin
                } else {
                    child.bottom - margin
                }
                canvas.drawLine(centerX, startY, centerX, endY, paint)
            }
        }
    }

    private fun drawStageIcon(
        canvas: Canvas,
        centerX: Float,
        centerY: Float,
        item: SseEventItem.AgentThinking
    ) {
        // toolUseResult draws a line segment in place of an icon. Any other stage, such as
        // agentThinkingStart, draws nothing here but still gets the line from drawTimeline.
        when (item.stage) {
            AgentThinkingStage.thinking -> drawThinkIcon(canvas, centerX, centerY)
            AgentThinkingStage.toolUse -> drawToolIcon(canvas, centerX, centerY, item.toolName)
            AgentThinkingStage.toolUseResult -> drawToolUseResultLine(
                canvas,
                centerX,
                centerY,
                item.toolName
            )

            AgentThinkingStage.agentThinkingCompleted -> drawCompletedIcon(canvas, centerX, centerY)
            else -> {}
        }
    }

    private fun drawThinkIcon(canvas: Canvas, centerX: Float, centerY: Float) {
        val drawable = getCachedDrawable(R.drawable.chat_icon_agent_thinking_timeline_think) ?: return
        drawIcon(canvas, drawable, centerX, centerY)
    }

    private fun drawToolUseResultLine(
        canvas: Canvas,
        centerX: Float,
        centerY: Float,
        toolType: AgentToolType?
    ) {
        // The segment spans iconSize plus two margins, centred where the icon would be, so it
        // bridges the gap with no icon.
        canvas.drawLine(
            centerX,
            centerY - iconSize / 2 - margin,
            centerX,
            centerY + iconSize / 2 + margin,
            paint
        )
    }


    private fun drawCompletedIcon(canvas: Canvas, centerX: Float, centerY: Float) {
        val drawable =
            getCachedDrawable(R.drawable.chat_icon_agent_thinking_timeline_completed) ?: return
        drawIcon(canvas, drawable, centerX, centerY)
    }

    private fun drawToolIcon(
        canvas: Canvas,
        centerX: Float,
        centerY: Float,
        toolType: AgentToolType?
    ) {
        val iconResId = getToolIconRes(toolType)
        val drawable = getCachedDrawable(iconResId) ?: return
        drawIcon(canvas, drawable, centerX, centerY)
    }

    private fun getToolIconRes(toolType: AgentToolType?): Int {
        // The when has no else branch, so adding an AgentToolType constant stops this from
        // compiling until it is mapped. A null tool type falls back to the search icon.
        return when (toolType){
           AgentToolType.search_web,
           AgentToolType.search_scholar,
           AgentToolType.search_images,
           AgentToolType.read_webpage,
           AgentToolType.read_more_from_webpage
               -> R.drawable.chat_icon_agent_thinking_timeline_search

            AgentToolType.execute_python -> R.drawable.chat_icon_agent_thinking_code
            AgentToolType.text_to_image -> R.drawable.chat_icon_agent_thinking_image
            null -> R.drawable.chat_icon_agent_thinking_timeline_search
        }
    }


    private fun drawIcon(canvas: Canvas, icon: Drawable?, centerX: Float, centerY: Float) {
        // A cached Drawable is shared between items, so its bounds are reset right before each
        // draw. With centerX 12 and iconSize 24, the bounds run from 0 to 24.
        icon?.setBounds(
            (centerX - iconSize / 2).toInt(),
            (centerY - iconSize / 2).toInt(),
            (centerX + iconSize / 2).toInt(),
            (centerY + iconSize / 2).toInt()
        )
        icon?.draw(canvas)
    }

}
