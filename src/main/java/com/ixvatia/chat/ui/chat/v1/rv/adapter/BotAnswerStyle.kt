/*
 * Computes the layout values for rendering one bot answer: pixel sizes from resources, query
 * colours parsed from the item's extra data, and a bubble or no-bubble layout chosen once in the
 * initializer. Pixel sizes and availableWidth are fixed at construction, while baseTextSize,
 * scaledParagraphIndent and textScale read the global font scale on every access, so a font change
 * shows in them but not in the width. With a null item, or without the showBubble flag,
 * bubbleRadii and bubbleColor stay null and no bubble is drawn.
 */
package com.ixvatia.chat.ui.chat.v1.rv.adapter

import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import com.blankj.utilcode.util.ScreenUtils
import com.ixvatia.chat.R
import com.ixvatia.markdown.view.textview.ChatAnswerTextView
import com.ixvatia.model.chat.BotItem
import com.ixvatia.utils.ColorParser
import dimens.UtilityComponents
import app.navigation2.ThemeHelper
import kotlin.math.roundToInt

/**
 * 样式配置，统一管理回复内容的渲染参数
 *
 * 集中存储所有布局尺寸、颜色、间距等配置。
 */
class BotAnswerStyle(item: BotItem?) {

    /** 段落间距（px） */
    val paragraphPadding: Int =
        UtilityComponents.getDimensionPixelSize(R.dimen.chat_node_paragraph_padding)

    /** 段落缩进（px） */
    val paragraphIndent: Int = paragraphPadding - ChatAnswerTextView.getIndentOffset()

    /** 列表项缩进（px） */
    val listIndent: Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics)
            .roundToInt()

    /** 跟随字体缩放的缩进偏移 */
    val scaledParagraphIndent: Float get() = ChatAnswerTextView.getIndentOffset() * textScale

    /** 基础文字大小（跟随字体缩放） */
    val baseTextSize: Float get() = textScale * 16f

    /** 行间距 */
    val lineSpacing: Float = 1.0f

    /** 左侧边距：气泡模式为内容水平边距，否则为 0 */
    val leftMargin: Int

    /** 右侧内边距：气泡模式为内边距，否则为内容水平边距 */
    val rightPadding: Int

    /** 查询文字颜色（来自 item.extra） */
    var queryTextColor: Int? = ColorParser.parse(item?.extra?.queryTextColor)

    /** 查询背景颜色（来自 item.extra） */
    var queryBgColor: Int? = ColorParser.parse(item?.extra?.queryBgColor)

    /** 气泡圆角半径组（null 表示不绘制气泡） */
    var bubbleRadii: FloatArray? = null

    /** 气泡背景颜色（null 表示不绘制气泡） */
    var bubbleColor: Int? = null

    /** 气泡内边距：气泡模式为内边距，否则为 0 */
    val bubblePadding: Int

    /** 可用于文字排布的宽度（px） */
    val availableWidth: Float

    init {
        // Only an explicit true counts; a null item, null extra or null flag all select the plain
        // layout.
        val showBubble = item?.extra?.showBubble == true
        val contentMargin = UtilityComponents.getDimensionPixelSize(com.ixvatia.chat.R.dimen.chat_content_horizontal_margin)

        if (showBubble) {
            val toRadius = UtilityComponents.getDimension(com.ixvatia.chat.R.dimen.chat_answer_item_radius_all)
            // The array holds four values: the radius_bottom_left dimension first, then the shared
            // radius three times, and a consumer reads them in that order.
            bubbleRadii = floatArrayOf(
                UtilityComponents.getDimension(com.ixvatia.chat.R.dimen.chat_answer_item_radius_bottom_left),
                toRadius, toRadius, toRadius
            )
            bubbleColor = Color.parseColor("#0A000000")
            // In bubble mode the margin goes on the left and the bubble padding doubles as the
            // right inset, so a margin of 48 and padding of 36 give leftMargin 48 and rightPadding
            // 36.
            leftMargin = contentMargin
            bubblePadding = UtilityComponents.getDimensionPixelSize(com.ixvatia.chat.R.dimen.bot_chat_answer_padding)
            rightPadding = bubblePadding
        } else {
            // Without a bubble the only inset is on the right, so a margin of 48 leaves
            // availableWidth at screen width − 96.
            leftMargin = 0
            bubblePadding = 0
            rightPadding = contentMargin
        }

        // Both sides are subtracted twice. If ScreenUtils.getScreenWidth() gives 1080, a margin of 48 and a padding of
        // 36 leave 1080 − 96 − 72 = 912. This is fixed at construction, unlike the scale-based
        // getters.
        availableWidth = (ScreenUtils.getScreenWidth() - leftMargin * 2 - rightPadding * 2).toFloat()
    }

    /** 字体缩放系数（跟随全局字体设置） */
    val textScale: Float get() = ThemeHelper.getFontScale()
}
