/*
 * Renders an online-search progress block inside a Markwon answer list: a header with the current
 * stage title, a row of keyword chips, and a row of reference logos that opens a web page list
 * when tapped. bindHolder walks the node's detail entries in order and shows, hides or updates one
 * section per stage. It then decides whether the content area starts collapsed, using the chat
 * item's saved state, whether an end stage arrived, and a remote config flag. The nested
 * WorkAdapter draws the keyword chips and gets its text size and theme flag from bindHolder before
 * each submitList.
 */
package com.ixvatia.chat.ui.chat.rv.answer

import android.content.Context
import android.graphics.Color
import android.os.SystemClock
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.q1_2
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.y_2
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.ixvatia.chat.databinding.ChatAnswerCapabilityNetworkWordItemBinding
import com.ixvatia.chat.databinding.ChatItemAnswerOnlinesearchBinding
import com.ixvatia.chat.ui.chat.ChatItemCallback
import com.ixvatia.chat.ui.chat.view.websearch.WebSearchListPop
import com.ixvatia.common.R
import com.ixvatia.sse.data.OnlineSearchContent
import com.ixvatia.sse.data.OnlineSearchDetail
import com.ixvatia.sse.data.OnlineSearchObj
import com.ixvatia.sse.data.OnlineSearchStage
import app.config3.RemoteConfig
import divider.DividerBuilder2
import app.cache2.EventBusRegistry
import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonAdapter
import app.markdown.render.MarkdownThemePlugin
import app.markdown.search.OnlineSearchNode
import app.block2.ThinkNode
import timber.log.Timber
import app.util2.setGone as gone
import app.util2.show as visible

/**
 * Entry that MarkwonAdapter uses for OnlineSearchNode blocks; values that belong to one bind, such
 * as isSoft, blockTextSize and onlineSearchEnd, are locals of bindHolder, not fields.
 */
class AItemOnlineSearchEntry : MarkwonAdapter.Entry<OnlineSearchNode, AItemOnlineSearchEntry.Holder>() {
    class Holder(val binding: ChatItemAnswerOnlinesearchBinding) : AItemMdHolder(binding.root)

    private var searchDetails: ArrayList<OnlineSearchDetail>? = null

    /**
     * The header icon is set once here because it does not depend on the bound node.
     */
    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val binding = ChatItemAnswerOnlinesearchBinding.inflate(inflater, parent, false)
        binding.onlineSearchHead.runAnimIcon.setImageResource(com.ixvatia.chat.R.drawable.chat_answer_item_capability_network)
        return Holder(binding)
    }

    /**
     * Nothing is bound when the node's searchObj is not an OnlineSearchObj or has null details.
     * The payload is used only if it is a ChatItemCallback; otherwise the refer popup, the saved
     * collapse state and the feedback title all do nothing.
     */
    override fun bindHolder(markwon: Markwon, holder: Holder, node: OnlineSearchNode, span: Spanned, payload: Any?) {
        val searchObj = node.searchObj as? OnlineSearchObj
        val details = searchObj?.details

        if (details != null) {
            val itemCallback = payload as? ChatItemCallback

            // 获取主题配置
            val binding = holder.binding

            val markdownThemePlugin = markwon.getPlugin(MarkdownThemePlugin::class.java)
            // isSoft is null when the plugin or its theme is missing, and that null is passed
            // unchanged to every colour call below and to the chip adapter.
            val isSoft = markdownThemePlugin?.theme?.isSoftWrap

            binding.onlineSearchHead.topLine.helper
                .h0(
                    y_2.b(R.color.color_black_10, isSoft)
                )
            binding.onlineSearchHead.bottomLine.helper
                .h0(
                    y_2.b(R.color.color_black_10, isSoft)
                )
            binding.onlineSearchHead.onlineSearchTitle.setTextColor(
                y_2.b(
                    R.color.color_black_normal,
                    isSoft
                )
            )
            binding.onlineSearchHead.capabilityClose.setImageDrawable(
                q1_2.g(
                    com.ixvatia.chat.R.drawable.chat_icon_md_block_arrow,
                    isSoft
                )
            )

            binding.answerNetworkWorkGroupContent.answerSuperLabel.setTextColor(
                y_2.b(
                    R.color.color_black_60,
                    isSoft
                )
            )
            binding.answerNetworkWorkGroupContent.answerSuperTitle.setTextColor(
                y_2.b(
                    R.color.color_black_60,
                    isSoft
                )
            )
            binding.answerNetworkWorkGroupContent.superLine.helper
                .h0(y_2.b(R.color.color_black_10, isSoft))
            binding.webSearchWorkList.wordsLine.helper
                .h0(y_2.b(R.color.color_black_10, isSoft))

            binding.answerReferContent.answerSuperLabel.setTextColor(
                y_2.b(
                    R.color.color_black_60,
                    isSoft
                )
            )
            binding.answerReferContent.answerSuperTitle.setTextColor(
                y_2.b(
                    R.color.color_black_60,
                    isSoft
                )
            )
            binding.answerReferContent.superLine.helper
                .h0(
                    y_2.b(R.color.color_black_10, isSoft)
                )

            binding.answerReferRefers.leftLine.helper
                .h0(
                    y_2.b(R.color.color_black_10, isSoft)
                )
            binding.answerReferRefers.answerReferWord.setTextColor(
                y_2.b(
                    R.color.color_black_30,
                    isSoft
                )
            )

            // 更新字号
            var blockTextSize = 12f
            // Scales titles by 14 and chip text by 12 times theme.getBlockSpacing(); for example,
            // a spacing of 1.25 gives titles 17.5 and chips 15. With no plugin or theme, the sizes
            // are not touched and blockTextSize stays 12.
            fun updateTextSize() {
                markdownThemePlugin?.theme?.let { theme ->
                    val titleTextSize = theme.getBlockSpacing() * 14f
                    blockTextSize = 12f * theme.getBlockSpacing()

                    binding.onlineSearchHead.onlineSearchTitle.textSize = titleTextSize
                    binding.answerNetworkWorkGroupContent.answerSuperTitle.textSize =
                        titleTextSize
                    binding.answerNetworkWorkGroupContent.answerSuperLabel.textSize =
                        titleTextSize
                    binding.answerReferContent.answerSuperTitle.textSize =
                        titleTextSize
                    binding.answerReferContent.answerSuperLabel.textSize =
                        titleTextSize
                }
            }
            updateTextSize()

            // 去重后非空的 logo 在前, 空的在后
            fun OnlineSearchContent.WebSearchListContent.getDeduplicatedTakeLogo(count: Int): List<String?> {
                // Example: logos [a, null, a, "", b] become [a, null, "", b] after distinct, then
                // partition gives ([a, b], [null, ""]), which joins to [a, b, null, ""] before
                // take. The Pair always becomes a two-element list, so reduce always has something
                // to combine.
                return this.details
                    .map {
                        it.hostLogo
                    }
                    .distinct()
                    .partition { !it.isNullOrEmpty() }
                    .toList()
                    .reduce { list1, list2 ->
                        list1 + list2
                    }
                    .take(count)
            }

            // Set only when an onlineSearchEnd stage is present; it controls the default collapse
            // and whether the stop text replaces the header title.
            var onlineSearchEnd = false
            // 处理细分步骤
            val ctx = binding.root.context
            for (detail in details) {

                ("打字机收到sse数据:" + detail?.stage)
                    .takeIf { it.isNotBlank() }
                    ?.let {
                        Timber.d(it)
                    }

                // A null entry is logged and then skipped; the loop goes on with the next entry.
                if (detail == null) continue

                // Each stage touches only its own section, so if a stage appears twice, the later
                // entry wins. Stages missing from this list leave their views as the recycled
                // holder last had them.
                when (detail.stage) {
                    OnlineSearchStage.search -> {
                        if (detail.title.isNullOrBlank()) {
                            // 隐藏整个显示
                            binding.onlineSearchHead.root.gone()
                            // continue skips only this entry, and later stages are still bound.
                            // The header stays hidden unless a later search entry with a title
                            // shows it again.
                            continue
                        }
                        // 显示
                        binding.onlineSearchHead.root.visible()
                        // 更新文本
                        if (binding.onlineSearchHead.onlineSearchTitle.text != detail.title) {
                            // Assigning only when the text differs leaves the TextView untouched
                            // when the same title is bound again.
                            binding.onlineSearchHead.onlineSearchTitle.text = detail.title
                        }
                        // 隐藏顶部线
                        binding.onlineSearchHead.topLine.gone()
                    }

                    OnlineSearchStage.webSearchKeywords -> {
                        // An empty keyword list is treated the same as a missing one: both the
                        // label row and the chip row are hidden.
                        val keywordContent = (detail.content as? OnlineSearchContent.StringListContent)?.takeIf { it.values.isNotEmpty() }
                        if (keywordContent == null) {
                            binding.answerNetworkWorkGroupContent.root.gone()

                            binding.webSearchWorkList.root.gone()
                            continue
                        }

                        // 更新文本
                        binding.answerNetworkWorkGroupContent.answerSuperTitle.text = detail.title

                        // 更新chips数据源
                        val chipsRv = binding.webSearchWorkList.wlAnswerWordChips

                        // The adapter, the horizontal layout manager and the spacing decoration
                        // are attached only on the first bind of this RecyclerView; adding the
                        // decoration on every bind would stack the spacing.
                        if (chipsRv.adapter == null) {
                            chipsRv.adapter = WorkAdapter()
                            chipsRv.layoutManager =
                                LinearLayoutManager(ctx).apply {
                                    orientation = RecyclerView.HORIZONTAL
                                }
                            val itemDecoration =
                                DividerBuilder2
                                    .from(ctx)
                                    .color(Color.TRANSPARENT)
                                    .size(6, 1)
                                    .asSpace().showSideDividers().build()
                            itemDecoration.addTo(chipsRv)
                        }

                        // If the adapter is some other type, this return leaves bindHolder
                        // entirely, skipping the remaining stages and the collapse setup.
                        val chipsAdapter = chipsRv.adapter as? WorkAdapter ?: return

                        // These are assigned before submitList so that chips bound by this
                        // submission use the current size and theme.
                        chipsAdapter.textSize = blockTextSize
                        chipsAdapter.themeFlag = isSoft
                        chipsAdapter.submitList(keywordContent.values)

                        // 显示chips
                        binding.answerNetworkWorkGroupContent.root.visible()
                        binding.webSearchWorkList.root.visible()
                    }

                    OnlineSearchStage.webSearchDetail -> {
                        // An empty reference list hides both the reference label and the logo row,
                        // just as a missing one does.
                        val referItemsContent = (detail.content as? OnlineSearchContent.WebSearchListContent)?.takeIf { it.details.isNotEmpty() }
                        if (referItemsContent == null) {
                            binding.answerReferContent.root.gone()

                            binding.answerReferRefers.root.gone()
                            continue
                        }

                        // 更新文本
                        binding.answerReferContent.answerSuperTitle.text = detail.title

                        // 更新Refer数据源
                        val referInfoShell = binding.answerReferRefers
                        // At most five logos, with non-empty ones first.
                        val referLogos = referItemsContent.getDeduplicatedTakeLogo(5)

                        // 设置item logo
                        referInfoShell.answerReferGroup.setLogoUrls(referLogos)

                        // 更新跳转
                        referInfoShell.root.setOnClickListener {
                            // The tag holds the elapsedRealtime of the last accepted tap, so a
                            // second tap within 600 ms does nothing. toString().toLong() reads
                            // back the Long stored below.
                            val clickTag = it.getTag(com.ixvatia.base.R.id.id_tag_click)

                            if (clickTag == null || SystemClock.elapsedRealtime() - (
                                    clickTag
                                        .toString()
                                        .toLong()
                                ) > 600
                            ) {
                                // 标记当前系统时间
                                it.setTag(com.ixvatia.base.R.id.id_tag_click, SystemClock.elapsedRealtime())
                                // 展开网页列表
                                val item = itemCallback?.getItemTexts(
                                    outerItemPos
                                )
                                // The popup opens only if the callback returns item texts; the
                                // count falls back to 0 when totalCount is null.
                                item?.let {
                                    WebSearchListPop.show(
                                        ctx,
                                        referItemsContent.totalCount ?: 0,
                                        it,
                                        null
                                    )
                                }
                            }
                        }
                        // 显示引用
                        binding.answerReferContent.root.visible()
                        binding.answerReferRefers.root.visible()

                        // 下一个节点为联网搜索或思考节点时显示连接线
                        var followingNodeIsWebSearchOrThinkNode = false
                        // The connector lines show only when the next item in the adapter is
                        // another OnlineSearchNode or a ThinkNode. If the adapter is not an
                        // AItemMdAdapter, followItem is null and the lines are hidden.
                        val adapter = holder.bindingAdapter as? AItemMdAdapter
                        val followItem = adapter?.items?.getOrNull(
                            holder.bindingAdapterPosition + 1
                        )

                        if (
                            (
                                followItem is OnlineSearchNode ||
                                    followItem is ThinkNode
                            )
                        ) {
                            followingNodeIsWebSearchOrThinkNode = true
                        }

                        binding.answerReferRefers.endLine.visibility =
                            if (followingNodeIsWebSearchOrThinkNode) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }

                        // leftLine turns INVISIBLE rather than GONE, so it keeps its space in the
                        // layout, while endLine is removed entirely.
                        binding.answerReferRefers.leftLine.visibility =
                            if (followingNodeIsWebSearchOrThinkNode) {
                                View.VISIBLE
                            } else {
                                View.INVISIBLE
                            }
                    }

                    // The end stage only updates the header title; it does not make a hidden
                    // header visible.
                    OnlineSearchStage.onlineSearchEnd -> {
                        onlineSearchEnd = true
                        // 更新文本
                        if (binding.onlineSearchHead.onlineSearchTitle.text != detail.title) {
                            binding.onlineSearchHead.onlineSearchTitle.text = detail.title
                        }
                    }

                    else -> {}
                }
            }

            // close is chosen by precedence. A saved chatItem.onlineSearchClose wins. Without one,
            // the block is collapsed only if the search ended and the config flag is true. For
            // example, a search still streaming with the flag on starts expanded.
            val chatItem = itemCallback?.getChatItem(
                outerItemPos
            )

            // 根据配置获取默认收起状态
            val onlineSearchDefaultClose =
                RemoteConfig.instance.chatOnlineSearchDefaultClose

            // 逻辑: chatItem 状态 > 当前完成状态 > 默认配置
            val close = chatItem?.onlineSearchClose ?: (onlineSearchEnd && onlineSearchDefaultClose)

            // When this position is marked in the feedback and no end stage arrived, the header
            // shows the configured stop text instead of the last search title.
            if (itemCallback?.getItemFeedback(outerItemPos) == true && !onlineSearchEnd) {
                binding.onlineSearchHead.onlineSearchTitle.text = RemoteConfig.instance.onlineSearchStopText
            }

            // The listener is set again on every bind, so it captures this bind's chatItem and
            // onlineSearchEnd. It uses the same 600 ms throttle as the reference row. The new
            // state follows the current visibility of the content layout and is written back to
            // chatItem, so the next bind restores it.
            holder.binding.onlineSearchHead.root.setOnClickListener {
                val clickTag = it.getTag(
                    com.ixvatia.base.R.id.id_tag_click
                )

                if (clickTag == null || SystemClock.elapsedRealtime() - (
                        clickTag
                            .toString()
                            .toLong()
                    ) > 600
                ) {
                    it.setTag(com.ixvatia.base.R.id.id_tag_click, SystemClock.elapsedRealtime())

                    if (holder.binding.onlineSearchContentLayout.visibility == View.VISIBLE) {
                        toggleOnlineSearch(true, holder, onlineSearchEnd)
                        chatItem?.onlineSearchClose = true
                    } else {
                        toggleOnlineSearch(false, holder, onlineSearchEnd)
                        chatItem?.onlineSearchClose = false
                    }
                }
            }

            // The initial state is applied with searchEnded left at its default of false, while
            // taps pass the real onlineSearchEnd.
            toggleOnlineSearch(close, holder)
        }
    }

    /**
     * Hands the content layout, the arrow, the bottom line and 100 to
     * ExpandCollapseUtils.toggleContent. The last argument is a callback that marks every chip as
     * changed with payload true.
     */
    private fun toggleOnlineSearch(
        collapsed: Boolean,
        holder: Holder,
        searchEnded: Boolean = false
    ) {
        ExpandCollapseUtils.toggleContent(
            collapsed,
            searchEnded,

            holder.binding.onlineSearchContentLayout,
            holder.binding.onlineSearchHead.capabilityClose,
            holder.binding.onlineSearchHead.bottomLine,
            100,
            {
                // The null-safe call covers holders whose chip list never got an adapter because
                // no keyword stage arrived.
                holder.binding.webSearchWorkList.wlAnswerWordChips.adapter.let {
                    it?.notifyItemRangeChanged(0, it.itemCount, true)
                }
            }
        )
    }

    override fun onViewRecycled(holder: Holder) {
        super.onViewRecycled(holder)
        // Unregisters the holder from EventBusRegistry, keyed by its view's context, when the view
        // is recycled.
        EventBusRegistry.getInstance().unregister(holder.itemView.context, holder)
    }

    override fun clear() {
        // Resets the only entry-level field; the views are not touched here.
        searchDetails = null
    }

    /**
     * Keyword chip adapter; each item is one string shown as the root text view of the chip
     * layout.
     */
    class WorkAdapter : BaseQuickAdapter<String, WorkAdapter.VH>() {
        class VH(
            parent: ViewGroup,
            val binding: ChatAnswerCapabilityNetworkWordItemBinding =
                ChatAnswerCapabilityNetworkWordItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
        ) : RecyclerView.ViewHolder(binding.root)

        public override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): VH = VH(parent)

        /**
         * Set by bindHolder before submitList; a null value is passed as-is to the colour calls.
         */
        var themeFlag: Boolean? = null
        var textSize: Float = 12f

        public override fun onBindViewHolder(
            holder: VH,
            position: Int,
            item: String?
        ) {
            // A null entry returns before anything is set, so that chip keeps whatever it showed
            // before.
            if (item == null) return

            holder.binding.root.setTextColor(y_2.b(R.color.color_black_50, themeFlag))

            holder.binding.root.helper.z0(y_2.b(R.color.color_black_5, themeFlag))

            holder.binding.root.text = item
            holder.binding.root.textSize = this.textSize
        }
    }

    companion object {
        /**
         * Factory that returns a fresh entry each time it is called.
         */
        @JvmStatic
        fun newInstance(): AItemOnlineSearchEntry = AItemOnlineSearchEntry()
    }
}
