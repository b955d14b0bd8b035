/*
 * Shared binding for feed card types in a multi-item adapter. Subclasses expose their views
 * through nullable hook getters, and each common bind routine fills only the views a subclass
 * returns. A full bind clears a cached background image, then binds the topic, the source line,
 * the recommendation text and the debug card id, in that order. A Like, Favorite or Share payload
 * redoes only the recommendation text, and a Subscribed payload redoes only the topic. The
 * controller field is shared state read by the depth-news gate and the idle check.
 */
package com.ixvatia.feed.ui.home.adapter

import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.ixvatia.base.R as BaseR
import com.ixvatia.common.R
import com.ixvatia.common.extfun.clearCache
import com.ixvatia.common.extfun.load
import com.ixvatia.common.utils.BackgroundDrawables
import com.ixvatia.common.utils.ImageLoader
import com.ixvatia.feed.databinding.LayoutFeedInfoSourceBinding
import com.ixvatia.feed.databinding.ViewFeedDepthNewsBinding
import com.ixvatia.feed.databinding.ViewFeedTopicBinding
import com.ixvatia.model.feed.FeedItem
import com.ixvatia.model.feed.FeedRequestType
import com.ixvatia.model.feed.FeedSubType
import app.debug.EnvDebugManager
import app.feed.getBeanAggregateInfoSource
import app.feed.getRecommendDescription
import app.util.FeedRecommendDecorator
import toast.Toasts
import app.util2.setGone
import app.util2.setVisibleOrGone
import app.util2.show

abstract class BaseFeedAdapter<T : FeedItem, VH : RecyclerView.ViewHolder> : BaseMultiItemAdapter.OnMultiItem<T, VH>() {
    /**
     * Null until assigned from outside; while it is null, bindDepthNews hides its views and
     * isControllerIdle returns false.
     */
    var controller: FeedController? = null

    /**
     * Each hook returns null by default, which makes the matching bind routine return without
     * touching the holder; subclasses override only the hooks for views their layout has.
     */
    open fun getFeedIdView(holder: VH): TextView? = null

    open fun getSourceInfoBinding(holder: VH): LayoutFeedInfoSourceBinding? = null

    @Deprecated("产品逻辑已下线，但市场审核还需展示推荐理由……")
    open fun getInfoTextView(holder: VH): TextView? = null

    @Deprecated("快讯下线了")
    open fun getDepthNewsViews(holder: VH): Pair<ViewFeedDepthNewsBinding, View>? {
        return null
    }

    open fun getTopicBinding(holder: VH): ViewFeedTopicBinding? = null

    var expandFlag: Boolean? = null

    /**
     * Builds the bottom source line from the aggregated source pair (icon, text) and the creation
     * time. For example, source "Daily" with time "2h ago" gives "Daily · 2h ago"; the row is
     * hidden when the result is empty.
     */
    fun bindSourceInfo(holder: VH, position: Int, item: T?) {
        val binding = getSourceInfoBinding(holder) ?: return
        item?.feedBaseBean?.let { bean ->
            val bottomInfo = bean.getBeanAggregateInfoSource()
            binding.ivIcon.bindData(bottomInfo?.first)
            // Empty or missing source text falls back to the time alone, and a missing time keeps
            // the source alone, so the result is empty only when both are.
            val bottom = (bottomInfo?.second ?: "").let { sourceTxt ->
                if (bean.createTimeDesc.isNullOrEmpty()) {
                    sourceTxt
                } else if (sourceTxt.isNullOrEmpty()) {
                    bean.createTimeDesc
                } else {
                    "$sourceTxt · ${bean.createTimeDesc}"
                }
            }
            binding.tvInfo.text = bottom
            binding.root.setVisibleOrGone(bottom.isNullOrEmpty().not())
        }
    }

    /**
     * Shows the depth-news header and its divider only at position 0 for an outer_stream News card
     * when the host enables it; every other case hides both, so a recycled holder does not keep
     * them.
     */
    @Deprecated("快讯下线了")
    fun bindDepthNews(holder: VH, position: Int, item: T?) {
        val (vNews, vDivider) = getDepthNewsViews(holder) ?: return
        item ?: return
        val bean = item.feedBaseBean ?: return
        val feedHost = controller?.getFeedHost()
        if (feedHost != null && feedHost.isDepthNewsEnabled() && bean.feedRequestType == FeedRequestType.outer_stream
            && position == 0 && item.cardType == FeedSubType.News.type
        ) {
            vNews.clRoot.show()
            vDivider.show()
            vNews.tvTime.text = bean.createTimeDesc ?: ""
        } else {
            vNews.clRoot.setGone()
            vDivider.setGone()
        }
    }

    /**
     * The topic strip appears only for outer_stream beans that have a topic. The subscribe marker
     * shows only when subscribed is exactly false, so a null flag hides it.
     */
    fun bindTopicView(holder: VH, position: Int, item: T?) {
        val binding = getTopicBinding(holder) ?: return
        item?.feedBaseBean?.let { bean ->
            if (bean.topic == null || bean.feedRequestType != FeedRequestType.outer_stream) {
                binding.root.setGone()
                // let is inline, so this return leaves bindTopicView itself.
                return
            }
            binding.root.show()
            binding.vTopicTitle.text = bean.topic?.title
            binding.topicIcon.load(
                bean.topic?.icon,
                placeholder = BackgroundDrawables.createDefaultRoundedDrawable(),
                feature = ImageLoader.AvatarScene.Feed
            )
            binding.subscribedTopic.setVisibleOrGone(bean.topic?.subscribed == false)
        }
    }

    /**
     * Only the first payload is inspected; an empty list or any other payload falls through to the
     * base implementation.
     */
    override fun onBind(holder: VH, position: Int, item: T?, payloads: List<Any>) {
        item ?: return
        if (payloads.firstOrNull() == FeedAdapter.FeedPayloadType.Like) {
            bindInfoText(holder, item, true)
        } else if (payloads.firstOrNull() == FeedAdapter.FeedPayloadType.Favorite) {
            bindInfoText(holder, item, true)
        } else if (payloads.firstOrNull() == FeedAdapter.FeedPayloadType.Share) {
            bindInfoText(holder, item, true)
        } else if (payloads.firstOrNull() == FeedAdapter.FeedPayloadType.Subscribed) {
            bindTopicView(holder, position, item)
        } else {
            super.onBind(holder, position, item, payloads)
        }
    }

    open fun bindInfoText(holder: VH, item: FeedItem?, isLocalUpdate: Boolean = false) {
        item?.feedBaseBean?.let { bean ->
            val infoView = getInfoTextView(holder) ?: return
            // The view is hidden when the description is empty or the decorator says to skip
            // recommendations; otherwise it shows the description.
            val description = bean.getRecommendDescription()
            if (description.isEmpty() || FeedRecommendDecorator.shouldSkipRecommend()) {
                infoView.setGone()
            } else {
                infoView.show()
                infoView.text = description
            }
        }
    }

    /**
     * Clearing the cached background image and binding the feed id are each wrapped in
     * runCatching, so a failure there is swallowed and the other bind steps still run.
     */
    override fun onBind(holder: VH, position: Int, item: T?) {
        kotlin.runCatching {
            if (item != null) {
                clearCache(item.imageText?.backgroundImage, context)
            }
        }
        bindTopicView(holder, position, item)
        bindSourceInfo(holder, position, item)
        bindInfoText(holder, item)
        // 绑定FeedId的显示与隐藏
        kotlin.runCatching {
            bindFeedId(holder, position, item)
        }
    }

    /**
     * 显示隐藏 FeedId
     * @param holder 持有 FeedId 的 ViewHolder
     * @param position 位置
     * @param item 数据对象，可为空
     */
    fun bindFeedId(holder: VH, position: Int, item: T?) {
        // The id row appears only when the debug service exists and reports ready, and a null
        // cardId shows as an empty string. A new listener is set on each bind, so a copy always
        // uses the currently bound card's id.
        val feedIdView = getFeedIdView(holder) ?: return
        val feedId = item?.cardId ?: ""
        if (EnvDebugManager.getDebugService()?.isReady() == true) {
            feedIdView.text = feedId
            feedIdView.show()
            feedIdView.setOnClickListener(
                FeedIdCopyListener(
                    feedIdView,
                    feedId
                )
            )
        } else {
            feedIdView.setGone()
        }
    }

    /**
     * Feed id点击事件处理类，用于解决重复点击频率问题
     * @property feedIdView 显示 FeedId 的视图
     * @property cardId Feed的ID
     */
    class FeedIdCopyListener(
        private val feedIdView: View,
        private val cardId: String,
    ) : View.OnClickListener {

        /**
         * Allows at most one copy per 600 ms by storing the last copy time as a tag on the id
         * view, so the window survives the new listeners made on rebind. For example, with a last
         * copy at 10,000 ms, a click at 10,500 ms is ignored and one at 10,601 ms copies.
         */
        override fun onClick(v: View?) {
            val lastClickTag = feedIdView.getTag(BaseR.id.id_tag_click)
            if (lastClickTag == null || SystemClock.elapsedRealtime() - lastClickTag.toString().toLong() > 600) {
                feedIdView.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                ClipboardUtils.copyText(cardId)
                val content = StringUtils.getString(R.string.feed_id_copy_succes)
                // The toast is skipped when the resource text is blank or reads "null".
                content?.takeIf {
                    !it.isBlank() && it.toString().lowercase() != "null"
                }?.let {
                    Toasts.showShort(it)
                }
            }
        }
    }

    fun isControllerIdle(): Boolean {
        // True only when a controller is set and its state is 0.
        return controller?.state == 0
    }
}
