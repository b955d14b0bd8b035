/*
 * Renders a markdown block holding generated HTML as a whiteboard card in a chat answer, shown
 * either as a pulsing "coding" state or as a finished success or failure state. bindHolder gets
 * the chat item through the payload callback and derives a title and slogan. It picks the state
 * from the node's star marker and link target, styles the views, reports analytics and installs a
 * fresh click listener. The Holder keeps the pulse animator between binds, so a rebind while
 * coding does not restart it, and onViewRecycled cancels it. Taps go through
 * WhiteboardClickListener, which packs the bind-time values into a ChatWbData for the callback.
 */
package com.ixvatia.chat.ui.chat.rv.answer

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.SystemClock
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixvatia.login.manager.LoginManager
import app.markdown.ParsedUrlBlock
import app.markdown.render.MarkdownThemePlugin
import app.ui.resources.DimenUtils
import app.util2.setGone
import app.util2.setInvisible
import app.util2.show
import app.cache2.EventBusRegistry
import quote.BlockQuoteNode
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.y_2
import com.blankj.utilcode.util.ColorUtils
import com.ixvatia.chat.data.chat.AnswerStatus
import com.ixvatia.chat.data.chat.ChatWbData
import com.ixvatia.chat.data.chat.ChatWbStatus
import com.ixvatia.chat.databinding.ChatItemAnswerHtmlBinding
import com.ixvatia.chat.ui.chat.ChatItemCallback
import com.ixvatia.chat.ui.whiteboard.WhiteboardHtmlHelper
import com.ixvatia.common.R
import com.ixvatia.model.chat.YsBotData
import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonAdapter

/**
 *
 * 融合 HTML 交互式白板
 */
internal class AItemWhiteboardEntry :
    MarkwonAdapter.Entry<ParsedUrlBlock, AItemWhiteboardEntry.Holder>() {

    private val botDataByNode = mutableMapOf<BlockQuoteNode, YsBotData>()

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val binding = ChatItemAnswerHtmlBinding.inflate(inflater, parent, false)
        return Holder(binding)
    }

    /**
     * Each branch below sets the same group of views (loading, finish icon, bg1, bg3, result
     * layout), so a reused holder shows nothing left over from an earlier bind.
     */
    override fun bindHolder(
        markwon: Markwon,
        holder: Holder,
        node: ParsedUrlBlock,
        span: Spanned,
        payload: Any?
    ) {
        // The payload doubles as the chat callback; any other payload leaves it null, which skips
        // every chat-item lookup, analytics report and the click callback.
        val callback = payload as? ChatItemCallback

        val markdownTheme =
            markwon.getPlugin(MarkdownThemePlugin::class.java)?.theme

        // Null when the theme plugin is absent; passed unchanged as the flag to every color lookup
        // below.
        val isLightMode = markdownTheme?.isSoftWrap

        with(holder.binding) {
            tvTip.setTextColor(
                y_2.b(
                    R.color.color_black_50,
                    isLightMode
                )
            )
            tvContent.setTextColor(
                y_2.b(
                    R.color.color_black_normal,
                    isLightMode
                )
            )
            tvContentSummary.setTextColor(
                y_2.b(
                    R.color.color_black_40,
                    isLightMode
                )
            )

            bg3.getHelper().i0(
                y_2.d(
                    com.ixvatia.chat.R.array.chat_wb_code_gradient_bg,
                    isLightMode
                )
            )
            rvContentBgParent.getHelper().i0(
                y_2.d(
                    com.ixvatia.chat.R.array.chat_wb_code_bg,
                    isLightMode
                )
            )
        }

        // All three ids come from the same chat item, are null without a callback, and are
        // captured into the click listener.
        val axiomId = callback?.getChatItem(outerItemPos)?.botId
        val conversationId = callback?.getChatItem(outerItemPos)?.conversationId
        val associationId = callback?.getChatItem(outerItemPos)?.turnId
        val htmlContent = node.literal

        // 从 HTML 中提取 title
        val htmlTitle = WhiteboardHtmlHelper.extractTitle(htmlContent)
        // Missing user info gives an empty nickname, so the slogan is still formatted.
        val nickname = LoginManager.getUserInfo()?.user?.nickname.orEmpty()
        val htmlSlogan = StringUtils.getString(
            com.ixvatia.chat.R.string.chat_wb_content, nickname
        )

        // Set only in the terminated branch when there is no link; it keeps the code preview
        // visible for a failure.
        var isError = false
        // The star marker marks the block as finished; without it the card is treated as still
        // generating, whatever the link target holds.
        val isTerminated = node.hasStarMarker()

        if (isTerminated) {
            // 白板生命周期 结束
            if (callback?.getChatItem(outerItemPos)?.answerStatus == AnswerStatus.end) {
                // Reports fire only once the whole answer has reached AnswerStatus.end, not merely
                // when this block terminates.
                callback?.chatAnalytics(outerItemPos)
                    ?.reportAnswerEnd(messageId = associationId)
            }
            holder.binding.apply {
                // A non-blank link target after termination means success; a blank or null one
                // counts as failure.
                if (!node.linkTarget.isNullOrBlank()) {
                    tvTip.setText(com.ixvatia.chat.R.string.chat_wb_suc)
                    if (callback?.getChatItem(outerItemPos)?.answerStatus == AnswerStatus.end) {
                        callback?.chatAnalytics(outerItemPos)
                            ?.reportWhiteboardSuccess(messageId = associationId)
                    }
                    htmlResultLayout.show()
                } else {
                    tvTip.setText(com.ixvatia.chat.R.string.chat_wb_fail)
                    isError = true
                    htmlResultLayout.setGone()
                }
                htmlFinishIcon.show()

                htmlLoading.setGone()
                bg1.setInvisible()

                // bg1 stays INVISIBLE rather than GONE and takes the smaller height dimension; the
                // coding branch restores the visible height.
                val layout = bg1.layoutParams as ViewGroup.MarginLayoutParams
                layout.height = DimenUtils.INSTANCE.getDimensionPixelSize2(com.ixvatia.chat.R.dimen.chat_wb_bg1_height_invisible)
                bg1.layoutParams = layout

                // Stops the pulse started while coding; because it is then no longer running, a
                // later coding bind creates a new animator.
                holder.animator?.cancel()
                rvContentBgParent.getHelper()
                    .z0(y_2.b(R.color.color_black_8, isLightMode))
                bg3.setGone()

                tvContent.text = htmlTitle
                tvContentSummary.text = htmlSlogan

                // On success the preview is hidden; on failure it stays and is refreshed below.
                if (!isError) {
                    code.setGone()
                }
            }
        } else {
            // 正在编码中
            holder.binding.apply {
                tvTip.setText(com.ixvatia.chat.R.string.chat_wb_coding)
                htmlLoading.show()
                htmlFinishIcon.setGone()

                bg1.show()
                val layout = bg1.layoutParams as ViewGroup.MarginLayoutParams
                layout.height = DimenUtils.INSTANCE.getDimensionPixelSize2(com.ixvatia.chat.R.dimen.chat_wb_bg1_height_visible)
                bg1.layoutParams = layout

                bg3.show()
                // Reusing a running pulse keeps repeated binds during coding from restarting it at
                // alpha 0.1.
                val isAnimating = holder.animator?.isRunning ?: false
                if (!isAnimating) {
                    // Fades bg1 from 0.1 to 1 over 600 ms and back, endlessly, until a terminated
                    // bind or recycling cancels it.
                    holder.animator = ObjectAnimator.ofFloat(bg1, "alpha", 0.1f, 1f)
                    holder.animator?.duration = 600L
                    holder.animator?.repeatCount = ValueAnimator.INFINITE
                    holder.animator?.repeatMode = ValueAnimator.REVERSE
                    holder.animator?.start()
                }
                rvContentBgParent.getHelper()
                    .z0(ColorUtils.getColor(R.color.transparent))
                htmlResultLayout.setGone()
            }
        }

        // 成功结束时不再显示代码预览
        if (!isTerminated || isError) {
            holder.binding.apply {
                // While coding, the snippet is aligned to the top; on failure, to the bottom.
                code.gravity = if (isTerminated) Gravity.BOTTOM else Gravity.TOP
                // Shows at most the last four non-blank lines, each trimmed, inside an html fence.
                // Example: ten lines with three blank leave seven, and lines four to seven of
                // those are shown. The spaces around %s add a leading space to the first shown
                // line and a trailing one to the last.
                markwon.setMarkdown(
                    code,
                    "```html\n %s \n```"
                        .format(
                            htmlContent.orEmpty().lines().let {
                                return@let it.filter { str -> str.isNotBlank() }
                            }.takeLast(4).joinToString("\n") { str -> str.trim() }
                        )
                )
                code.show()
            }
        }

        // A new listener replaces the old one on every bind with this bind's state; the tap
        // throttle lives in a tag on the root view, so it survives rebinds.
        holder.binding.root.setOnClickListener(WhiteboardClickListener(
            rootView = holder.binding.root,
            node = node,
            isTerminated = isTerminated,
            title = htmlTitle,
            slogan = htmlSlogan,
            html = htmlContent,
            holder = holder,
            axiomId = axiomId,
            conversationId = conversationId,
            associationId = associationId,
            callback = callback,
            entry = this
        ))
    }

    override fun clear() {
        botDataByNode.clear()
    }

    /**
     * Cancels the pulse so a recycled holder stops animating a view about to be reused, and
     * unregisters the holder from the event bus using the view's context.
     */
    override fun onViewRecycled(holder: Holder) {
        super.onViewRecycled(holder)
        EventBusRegistry.getInstance().unregister(holder.itemView.context, holder)
        holder.animator?.cancel()
    }

    companion object {
        @JvmStatic
        fun create(): AItemWhiteboardEntry = AItemWhiteboardEntry()
    }

    class Holder : AItemMdHolder {

        val binding: ChatItemAnswerHtmlBinding

        /**
         * Kept across binds of this holder; null until the first coding bind.
         */
        var animator: ObjectAnimator? = null

        constructor(binding: ChatItemAnswerHtmlBinding) : super(binding.root) {
            this.binding = binding
        }
    }

    /**
     * 白板项点击监听器
     */
    private class WhiteboardClickListener(
        private val rootView: View,
        private val node: ParsedUrlBlock,
        private val isTerminated: Boolean,
        private val title: String,
        private val slogan: String,
        private val html: String?,
        private val holder: Holder,
        private val axiomId: String?,
        private val conversationId: String?,
        private val associationId: String?,
        private val callback: ChatItemCallback?,
        private val entry: AItemWhiteboardEntry
    ) : View.OnClickListener {

        /**
         * Ignores taps within 600 ms of the last accepted one, using elapsedRealtime stored as a
         * tag on the root. Example: a tap accepted at 10000 ms makes a tap at 10500 return early
         * with the tag unchanged, while one at 10700 passes and stores 10700.
         */
        override fun onClick(v: View?) {
            val tagClick = rootView.getTag(com.ixvatia.base.R.id.id_tag_click)
            if (tagClick != null) {
                // Precondition: the value under this tag id must read as a number, since it is
                // parsed through toString().toLong().
                val oldValue = tagClick.toString().toLong()
                val newValue = SystemClock.elapsedRealtime()
                if (newValue - oldValue <= 600L) {
                    return
                } else {
                    rootView.setTag(com.ixvatia.base.R.id.id_tag_click, newValue)
                }
            } else {
                val newValue = SystemClock.elapsedRealtime()
                rootView.setTag(com.ixvatia.base.R.id.id_tag_click, newValue)
            }

            val link = node.linkTarget
            // A present link gives success even if not terminated; without one, terminated means
            // failed and otherwise generating.
            val status = if (!link.isNullOrBlank()) {
                ChatWbStatus.success
            } else {
                if (isTerminated) ChatWbStatus.failed else ChatWbStatus.generating
            }

            // adapterPos is read at tap time, so it follows moves; it is RecyclerView.NO_POSITION
            // if the holder is no longer bound. A null link is sent as an empty url.
            val wbData = ChatWbData(
                status = status,
                title = title,
                slogan = slogan,
                url = link ?: "",
                html = html,
                adapterPos = holder.bindingAdapterPosition,
                axiomId = axiomId,
                conversationId = conversationId,
                associationId = associationId
            )

            callback?.onWbData(wbData)

            // Unlike the bind-time reports, this click report does not depend on the answer
            // status.
            callback?.let { callback ->
                callback.chatAnalytics(entry.outerItemPos)
                    ?.reportWhiteboardClick(messageId = associationId)
            }
        }
    }
}
