package com.ixvatia.muset.ui.chat.rv.answer

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.markdown.asyncblock.WrapperBlock
import app.ui.animation.CapabilityCloseAnimator
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.q1_2
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.y_2
import com.blankj.utilcode.util.ColorUtils
import com.ixvatia.chat.databinding.ChatItemAnswerMusetAsyncCustomBinding
import com.ixvatia.chat.ui.chat.ChatItemCallback
import com.ixvatia.chat.ui.chat.rv.answer.AItemMdHolder
import com.ixvatia.common.R
import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonAdapter
import kotlin.jvm.JvmStatic
import app.language.Language
import app.markdown.render.MarkdownThemePlugin
import text.TextFormatter
import app.util2.setVisibleOrGone
import com.ixvatia.base.R as BaseR
import com.ixvatia.chat.R as ChatR

class AItemMusetAsyncCustomEntry : MarkwonAdapter.Entry<WrapperBlock, AItemMusetAsyncCustomEntry.Holder>() {

    class Holder(val binding: ChatItemAnswerMusetAsyncCustomBinding) : AItemMdHolder(binding.root)

    companion object {
        @JvmStatic
        fun create(): AItemMusetAsyncCustomEntry {
            return AItemMusetAsyncCustomEntry()
        }
    }

    override fun createHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): Holder {
        val binding = ChatItemAnswerMusetAsyncCustomBinding.inflate(inflater, parent, false)
        return Holder(binding)
    }

    override fun bindHolder(markwon: Markwon, holder: Holder, node: WrapperBlock, span: Spanned, `object`: Any?) {
        val data = node.data
        val chatCallback = `object` as? ChatItemCallback

        val topLine = holder.binding.asyncCustomTopLayout.topLine
        topLine.setVisibleOrGone(false)
        // Nullable flag that is null when the plugin or theme is absent; it is passed to every
        // color and drawable lookup below.
        val isSoftWrap = markwon.getPlugin(MarkdownThemePlugin::class.java)?.theme?.isSoftWrap
        holder.binding.asyncCustomTopLayout.bottomLine.helper
            .h0(y_2.b(R.color.color_black_4, isSoftWrap))
        holder.binding.asyncCustomTopLayout.capabilityName.setTextColor(y_2.b(R.color.color_black_50, isSoftWrap))
        holder.binding.asyncCustomTopLayout.capabilityClose.setImageDrawable(
            q1_2.g(ChatR.drawable.chat_muset_icon_md_block_arrow_tag, isSoftWrap)
        )

        holder.binding.asyncCustomContentLayout.leftLine.helper
            .h0(y_2.b(R.color.color_black_4, isSoftWrap))

        markwon.getPlugin(MarkdownThemePlugin::class.java)?.theme?.apply {
            holder.binding.asyncCustomTopLayout.capabilityName.textSize = 14f * blockSpacing
        }

        // A missing or blank title both hides the whole row and gives an empty title string.
        val hasTitle = !data?.title.isNullOrBlank()
        val titleText = when {
            !hasTitle -> ""
            // On a Chinese system language the raw key is mapped to a string resource through
            // getTitleRes, and unknown keys fall back to the default title; other languages show
            // the key text as is.
            TextFormatter.systemLanguage() == Language.CHINESE -> StringUtils.getString(getTitleRes(data?.title))
            else -> data?.title ?: ""
        }
        holder.binding.asyncCustomTopLayout.capabilityName.text = titleText.trim()

        // Binding continues after hiding so that a recycled holder still gets its padding, arrow
        // and listener reset below.
        holder.binding.root.setVisibleOrGone(hasTitle)

        val finalContentText: CharSequence? = try {
            val writingToolId = data?.wrapperId
            // The tool record is found by item position through the chat callback, then by
            // wrapperId in that item's writingToolUse map; a missing callback, item or key leaves
            // it null.
            val writingToolUseItem = chatCallback?.getChatItem(outerItemPos)?.writingToolUse?.let { writingToolUse ->
                writingToolId?.let { writingToolUse[it] }
            }
            when {
                writingToolId == null || writingToolUseItem == null || data?.title == null -> null
                else -> {
                    when (data.title) {
                        "writing_tool_end_search" -> writingToolUseItem.end
                        "writing_tool_end_todo_write" -> {
                            val todos = writingToolUseItem.extra?.todos
                            buildTodoList(
                                todos,
                                isSoftWrap,
                                holder.binding.root.resources.displayMetrics.density,
                                markwon.getPlugin(MarkdownThemePlugin::class.java)?.theme?.blockSpacing ?: 1f,
                            )
                        }
                        "writing_tool_end_canvas_operation" -> writingToolUseItem.data?.linkInfo?.title
                        else -> null
                    }
                }
            }
        } catch (e: Error) {
            e.printStackTrace()
            null
        }
        // Null, empty and whitespace-only text all take this branch.
        if (finalContentText?.isNotBlank() != true) {
            // Bottom padding is reset to 0 and the listener is removed because a recycled holder
            // may still carry expanded-state values from an earlier bind.
            holder.binding.asyncCustomTopLayout.root.setPadding(
                holder.binding.asyncCustomTopLayout.root.paddingLeft,
                holder.binding.asyncCustomTopLayout.root.paddingTop,
                holder.binding.asyncCustomTopLayout.root.paddingRight,
                0,
            )
            holder.binding.asyncCustomTopLayout.capabilityClose.setVisibleOrGone(false)
            holder.binding.asyncCustomContentLayout.root.setVisibleOrGone(false)
            holder.binding.asyncCustomTopLayout.root.setOnClickListener(null)
            return
        } else {
            // 10 dp of bottom padding in pixels, so density 3 gives 30 px.
            holder.binding.asyncCustomTopLayout.root.setPadding(
                holder.binding.asyncCustomTopLayout.root.paddingLeft,
                holder.binding.asyncCustomTopLayout.root.paddingTop,
                holder.binding.asyncCustomTopLayout.root.paddingRight,
                (10 * holder.binding.asyncCustomTopLayout.root.resources.displayMetrics.density).toInt(),
            )
            holder.binding.asyncCustomTopLayout.capabilityClose.setVisibleOrGone(true)
        }

        markwon.getPlugin(MarkdownThemePlugin::class.java)?.theme?.let {
            holder.binding.asyncCustomContentLayout.commonText.textSize = 14f * it.blockSpacing
            // Half of the theme's listIndent becomes the extra line spacing in pixels, and
            // quoteIndent becomes the spacing multiplier.
            holder.binding.asyncCustomContentLayout.commonText.setLineSpacing(it.listIndent / 2, it.quoteIndent)
        }

        holder.binding.asyncCustomContentLayout.commonText.apply {
            isSingleLine = false
            setText(finalContentText, TextView.BufferType.SPANNABLE)
        }

        val finish = node.finished
        val finishOverride = node.finishedOverride
        // A user toggle recorded in finishedOverride wins over the block's finished flag; this
        // initial call passes finished as false to the animator.
        animateExpand(finishOverride ?: finish, holder, false)
        val root = holder.binding.asyncCustomTopLayout.root
        root.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Ignore clicks within 600 ms of the last handled one
                val lastTime = root.getTag(BaseR.id.id_tag_click)
                // The tag holds the last handled click time from elapsedRealtime and is parsed
                // back via toString, since getTag returns Any.
                if (lastTime == null || (SystemClock.elapsedRealtime() - lastTime.toString()
                        .toLong()) > 600
                ) {
                    root.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                    // A visible body means the card is expanded, so the click collapses it and
                    // records true as the override. A hidden body expands and records false, so a
                    // rebind restores the user's choice.
                    if (holder.binding.asyncCustomContentLayout.root.visibility == View.VISIBLE) {
                        animateExpand(true, holder, node.finished)
                        node.finishedOverride = true
                    } else {
                        animateExpand(false, holder, node.finished)
                        node.finishedOverride = false
                    }
                }
            }
        })
    }

    /**
     * The entry keeps no fields, so there is nothing to reset.
     */
    override fun clear() {

    }

    // Maps an async tool title key to its localized title resource
    fun getTitleRes(title: String?): Int {
        return when (title) {
            "writing_tool_end_read_webpage" -> ChatR.string.chat_muset_async_title_read_webpage
            "writing_tool_end_skills" -> ChatR.string.chat_muset_async_title_skills
            "writing_tool_end_review_canvas" -> ChatR.string.chat_muset_async_title_review_canvas
            "writing_tool_end_get_operation" -> ChatR.string.chat_muset_async_title_get_operation
            "writing_tool_end_todo_write" -> ChatR.string.chat_muset_async_title_todo_write
            "writing_tool_end_canvas_operation" -> ChatR.string.chat_muset_async_title_canvas_operation
            else -> ChatR.string.chat_muset_async_title_default
        }
    }

    fun buildTodoList(
        todos: List<Map<String, String>>?,
        isSoftWrap: Boolean?,
        density: Float,
        blockSpacing: Float,
    ): CharSequence? {
        if (todos.isNullOrEmpty()) return null
        // Icon size and trailing gap scale with block spacing and density; for example,
        // blockSpacing 1 and density 2 give a 28 px icon and a 12 px gap.
        val bulletPx = (14f * blockSpacing * density).toInt()
        val alignOffsetPx = (6f * blockSpacing * density).toInt()
        val builder = SpannableStringBuilder()
        todos.forEachIndexed { index, todo ->
            if (index > 0) builder.append('\n')
            // Only a status equal to completed, ignoring case and surrounding spaces, picks the
            // completed icon; a missing or other status shows pending.
            val isCompleted = todo["status"]?.trim().equals("completed", ignoreCase = true)
            val iconRes = if (isCompleted) {
                ChatR.drawable.chat_muset_todo_icon_completed
            } else {
                ChatR.drawable.chat_muset_todo_icon_pending
            }
            val drawable = q1_2.g(iconRes, isSoftWrap)
            // Bounds must be set before the span measures or draws, because ImageSpan sizes itself
            // from the drawable bounds.
            drawable.setBounds(0, 0, bulletPx, bulletPx)

            val bulletStart = builder.length
            builder.append(" ")
            val span = CenteredImageSpan(drawable, margin = alignOffsetPx)
            builder.setSpan(span, bulletStart, bulletStart + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            builder.append(todo["content"] ?: "")
        }
        return builder
    }

    /** Image span drawn vertically centered on the text line, followed by [margin] extra pixels. */
    class CenteredImageSpan(
        drawable: Drawable,
        private val margin: Int = 0,
    ) : ImageSpan(drawable) {
        override fun getSize(
            paint: Paint,
            text: CharSequence?,
            start: Int,
            end: Int,
            fm: Paint.FontMetricsInt?,
        ): Int {
            // Adds the margin to the reported width, so text after the icon starts that many
            // pixels later.
            return super.getSize(paint, text, start, end, fm) + margin
        }

        override fun draw(
            canvas: Canvas,
            text: CharSequence?,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
        ) {
            val drawable: Drawable = drawable
            val fm = paint.fontMetricsInt
            // y is the baseline and ascent is negative, so (descent + ascent) / 2 is the middle of
            // the glyph box. For example, y 100, ascent -40, descent 10 and icon height 28 give a
            // top of 100 - 15 - 14 = 71.
            val transY = y + (fm.descent + fm.ascent) / 2 - drawable.bounds.height() / 2
            canvas.save()
            canvas.translate(x, transY.toFloat())
            drawable.draw(canvas)
            canvas.restore()
        }
    }

    /**
     * Forwards closed and finished to CapabilityCloseAnimator together with the body, arrow and
     * bottom line views it acts on.
     */
    fun animateExpand(
        closed: Boolean,
        holder: Holder,
        finished: Boolean = false,
    ) {
        CapabilityCloseAnimator.animateCloseIcon(
            closed,
            finished,
            holder.binding.asyncCustomContentLayout.root,
            holder.binding.asyncCustomTopLayout.capabilityClose,
            holder.binding.asyncCustomTopLayout.bottomLine,
        )
    }
}
