/*
 * Binds one kind of feed card into a view holder whose main body is HTML shown in a WebView, with
 * like, favorite, share, follow, topic, label and article-style tab rows around it. onCreate
 * inflates the layout and stretches the content area to the parent's height. The full onBind sets
 * click handlers, calls loadContent and then each bind helper; the payload onBind reruns only the
 * helper that matches the first payload. loadContent picks the HTML by item type, or takes a
 * chosen tab's content, loads it and installs bridge, text-selection and page-load callbacks.
 * feedListener and analytics receive actions and reports, and popupHelper is shared by every card.
 */
package com.ixvatia.feed.ui.textimage.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.http.SslError
import android.os.Build
import android.os.SystemClock
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.gyf.immersionbar.k_2
import com.ixvatia.base.R as BaseR
import com.ixvatia.common.R as CommonR
import com.ixvatia.common.extfun.load
import com.ixvatia.common.extfun.loadImageWithCallback
import com.ixvatia.common.view.WebViewEventListener
import com.ixvatia.common.view.jsbridge.FeedRecommendInfo
import com.ixvatia.common.view.jsbridge.JsBridgeCallback
import com.ixvatia.common.view.jsbridge.ProcessTextSelectionParams
import com.ixvatia.common.view.jsbridge.WebTextSelectionPopupCallback
import com.ixvatia.common.view.jsbridge.WebViewTextSelectionPopupHelper
import com.ixvatia.feed.R
import com.ixvatia.feed.analytics.FeedAnalytics
import com.ixvatia.feed.analytics.FeedAnalyticsReporter.CardItemAnalyticsData
import com.ixvatia.feed.databinding.ItemFeedTextInternalBinding
import com.ixvatia.feed.ui.home.adapter.FeedActionCallback
import com.ixvatia.feed.ui.home.adapter.FeedAdapter
import com.ixvatia.feed.utils.action.data.CardRealAction
import com.ixvatia.feed.view.FeedLabelTab
import com.ixvatia.feed.view.FollowButton
import com.ixvatia.model.Page
import com.ixvatia.model.chat.ChatPageArguments
import com.ixvatia.model.chat.ChatQuery
import com.ixvatia.model.chat.ChatQuerySource
import com.ixvatia.model.chat.ModifyQueryReq
import com.ixvatia.model.feed.FeedAdditionSubject
import com.ixvatia.model.feed.FeedBaseBean
import com.ixvatia.model.feed.FeedItem
import com.ixvatia.model.feed.FeedType
import com.ixvatia.router.chat.ChatRouter
import com.ixvatia.router.chat.ChatServiceProxy
import com.ixvatia.router.chat.QueryModifier
import app.debug.EnvDebugManager
import label.LabelStyle
import logging.AppLogger
import app.util.formatIntShort
import app.util.formatLongShort
import app.util.QuantumStateStore
import app.util2.findLifecycleOwner
import androidx.core.content.ContextCompat.getDrawable as getCompatDrawable
import app.util2.setGone
import app.util2.setInvisible
import app.util2.show
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One instance serves every holder of this item type, so popupHelper and both public fields are
 * shared by all cards it binds.
 */
class FeedTextInternalAdapter2 constructor(cxt: Context) :
    BaseMultiItemAdapter.OnMultiItem<FeedItem, FeedTextInternalItemVH>() {
    /**
     * Receives like, favorite, share, topic, bot and page-load events from every card; while it is
     * null, those handlers do nothing.
     */
    var feedListener: FeedActionCallback? = null
        set(value) {
            field = value
        }

    // 文字卡片埋点工具类
    var analytics: FeedAnalytics? = null

    /**
     * Holds the text-selection popup last shown by any card. When a different card's popup
     * appears, the old one's selection is cancelled, so only one selection stays active at a time.
     */
    private var popupHelper: WebViewTextSelectionPopupHelper? = null

    // Ignores repeated clicks on the same view within 600 ms
    private inline fun View.setOnMultiClickListener(crossinline action: (View) -> Unit) {
        // The last accepted click time is stored in the view's id_tag_click tag as
        // elapsedRealtime. Only an accepted click rewrites it, so ignored taps do not stretch the
        // window. For example, with an accept at 1000 ms, a tap at 1500 is dropped (gap 500 ≤ 600)
        // and a tap at 1700 runs. The tag lives on the view, so it survives rebinding.
        setOnClickListener { view ->
            val lastClickTime = getTag(BaseR.id.id_tag_click)
            if (lastClickTime == null || (SystemClock.elapsedRealtime() - lastClickTime.toString()
                    .toLong()) > 600L
            ) {
                setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                action(view)
            }
        }
    }

    /**
     * Shows buttonPush text while followed and button text otherwise, with an empty string if the
     * chosen text is null. A null button is skipped.
     */
    private fun updateFollowButton(
        feedFollow: FeedAdditionSubject,
        button: FollowButton?,
        active: Boolean
    ) {
        button?.let {
            val text = if (active) {
                feedFollow.buttonPush
            } else {
                feedFollow.button
            } ?: ""
            it.buttonText = text
            it.setFollowed(active)
        }
    }

    /**
     * A card with a topic hides this label and returns early. Otherwise the label shows the
     * exclusive tag string in bold white on its drawable, followed by a space and recDesc. When
     * recDesc is null or empty, the default recommendation string is used.
     */
    private fun bindExclusiveLabel(holder: FeedTextInternalItemVH, item: FeedItem?, position: Int) {
        if (item?.feedBaseBean?.topic != null) {
            holder.binding.tvExclusive.setGone()
            return
        }
        holder.binding.tvExclusive.show()
        var recText = item?.feedBaseBean?.recDesc
        if (recText.isNullOrEmpty()) {
            recText = StringUtils.getString(R.string.feed_rec_default_text)
        }

        val exclusiveLabel = holder.binding.tvExclusive
        val style = LabelStyle()
        style.labelText = StringUtils.getString(R.string.feed_tag_exclusive)
        style.textColor = "#FFFFFF"
        style.bold = true
        style.backgroundRes = R.drawable.feed_item_name_label_bg
        exclusiveLabel.setLabel(style, " $recText")
    }

    /**
     * The icon follows isFavorited and the count goes through formatLongShort, with a null count
     * shown as 0. A null feedData leaves the views as they were.
     */
    private fun bindFavorite(holder: FeedTextInternalItemVH, feedData: FeedBaseBean?) {
        feedData ?: return
        val favoriteView = holder.binding.bottomAction.btnFavorite
        val res = if (feedData.isFavorited) {
            CommonR.drawable.icon_common_favorite_active
        } else {
            CommonR.drawable.icon_common_favorite_normal
        }
        holder.binding.bottomAction.ivFavorite.setImageResource(res)
        val favoriteText = formatLongShort((feedData.favoriteCount ?: 0).toLong())
        favoriteView.text = favoriteText
    }

    /**
     * Follow state comes from QuantumStateStore by cardId, not from the item, and is toggled only
     * locally. The row's top margin is reset on every call from k_2.J0 for the row's context.
     */
    private fun bindFollow(holder: FeedTextInternalItemVH, item: FeedItem?) {
        val feedAddition = item?.feedFollow
        val avatarView = holder.binding.ivFollowImage
        val subjectView = holder.binding.tvFollowText
        val followButton = holder.binding.btFollow

        val layoutParams = holder.binding.llFollow.layoutParams
        (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            topMargin = k_2.J0(holder.binding.llFollow.context)
        }
        // setInvisible on the row keeps its space in the layout while the children are gone, so
        // the content below does not shift.
        if (feedAddition == null || !feedAddition.hasEffectiveInfo()) {
            avatarView.setGone()
            subjectView.setGone()
            followButton.setGone()
            holder.binding.llFollow.setInvisible()
        } else {
            holder.binding.llFollow.show()
            avatarView.load(feedAddition.avator, requestOptionsBuilder = h9.i_2.a1(CircleCrop()))
            if (!feedAddition.subject.isNullOrEmpty()) {
                subjectView.show()
                subjectView.text = feedAddition.subject
            } else {
                subjectView.setGone()
            }
            // This local is captured by the click handler below, so repeated taps keep flipping
            // it. Each rebind reads it again from the store.
            var active = QuantumStateStore.isStateOn(feedAddition.cardId)
            updateFollowButton(feedAddition, followButton, active)

            followButton.show()

            // The show report fires on every call that reaches here, including rebinds triggered
            // by a Follow payload.
            item?.imageText?.apply {
                analytics?.reportFakeFollowShow(this)
            }
            followButton.setOnClickListener {
                // Uses the same 600 ms tag guard as setOnMultiClickListener, written out inline.
                val lastClickTime = it.getTag(BaseR.id.id_tag_click)
                if (lastClickTime == null || (SystemClock.elapsedRealtime() - lastClickTime.toString()
                        .toLong()) > 600
                ) {
                    it.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                    active = !active
                    // The new state is stored before the button is redrawn, so a later rebind that
                    // reads the store shows the same state.
                    QuantumStateStore.setState(feedAddition.cardId, active)
                    updateFollowButton(feedAddition, followButton, active)
                    item?.imageText?.apply {
                        analytics?.reportFakeFollowClick(this, active)
                    }

                }
            }
        }
    }

    /**
     * Works like bindFavorite but reads isLiked, and the Int likeCount goes through
     * formatIntShort.
     */
    private fun bindLike(holder: FeedTextInternalItemVH, feedData: FeedBaseBean?) {
        feedData ?: return
        val likeTextView = holder.binding.bottomAction.btnLike
        val res = if (feedData.isLiked) {
            CommonR.drawable.icon_common_like_active
        } else {
            CommonR.drawable.icon_common_like_normal
        }
        holder.binding.bottomAction.ivLike.setImageResource(res)
        val likeText = formatIntShort(feedData.likeCount ?: 0)
        likeTextView.text = likeText
    }

    /**
     * The share icon never changes. Only the count text depends on shareCount, with null shown as
     * 0.
     */
    private fun bindShare(holder: FeedTextInternalItemVH, feedData: FeedBaseBean?) {
        feedData ?: return
        val shareTextView = holder.binding.bottomAction.btnShare
        val res = CommonR.drawable.icon_common_share_normal
        holder.binding.bottomAction.ivShare.setImageResource(res)
        val shareText = formatLongShort((feedData.shareCount ?: 0).toLong())
        shareTextView.text = shareText
    }

    /**
     * topicInfo gets the topic even when it is null. The subscribe listener is replaced on each
     * call and calls onTopicClick only if the topic captured at bind time was present.
     */
    private fun bindTopic(holder: FeedTextInternalItemVH, item: FeedItem?, position: Int) {
        val feedData = item?.feedBaseBean
        val topic = feedData?.topic
        holder.binding.topicInfo.setData(topic, item)
        holder.binding.topicInfo.onSubscribeClickListener = {
            if (topic != null) {
                feedListener?.onTopicClick(topic)
            }
        }
    }

    /**
     * Binding stops if the item or its feedBaseBean is null. Every listener set here captures this
     * bind's feedData and position, and a new full bind replaces them.
     */
    override fun onBind(holder: FeedTextInternalItemVH, position: Int, item: FeedItem?) {
        item ?: return
        val feedData = item?.feedBaseBean
        feedData ?: return
        // Stores exposure data with the adapter position and the wall-clock time of this bind.
        holder.binding.root.setExposureBindData(
            CardItemAnalyticsData(
                position, System.currentTimeMillis()
            )
        )
        // The content is loaded before the bind helpers run. This also resets the WebView to the
        // item's default content, dropping any tab chosen earlier in a recycled holder.
        loadContent(holder, item, position)

        // The count text and its icon each get the same action, so tapping either one likes the
        // card. Each view has its own 600 ms guard.
        holder.binding.bottomAction.btnLike.setOnMultiClickListener {
            feedListener?.feedLike(feedData, position)
        }
        holder.binding.bottomAction.ivLike.setOnMultiClickListener {
            feedListener?.feedLike(feedData, position)
        }
        holder.binding.bottomAction.btnFavorite.setOnMultiClickListener {
            feedListener?.feedFavorite(feedData, position)
        }
        holder.binding.bottomAction.ivFavorite.setOnMultiClickListener {
            feedListener?.feedFavorite(feedData, position)
        }
        holder.binding.bottomAction.btnShare.setOnMultiClickListener {
            // The WebView is passed as the view for sharing.
            feedListener?.feedShare(feedData, position, template = null, view = holder.binding.webView)
        }
        holder.binding.bottomAction.ivShare.setOnMultiClickListener {
            feedListener?.feedShare(feedData, position, template = null, view = holder.binding.webView)
        }
        holder.binding.bottomAction.cdFeedPutQuestions.setOnMultiClickListener {
            feedListener?.onCardAction(feedData, CardRealAction.click_bot)
        }

        bindLike(holder, feedData)
        bindFavorite(holder, feedData)
        bindShare(holder, feedData)
        bindArticleTabs(holder, item, position)
        bindTopic(holder, item, position)
        bindExclusiveLabel(holder, item, position)
        bindFollow(holder, item)

        // The background image loads over a local placeholder drawable.
        holder.binding.ivTopBg.apply {
            load(
                feedData.backgroundImage,
                placeholder = getCompatDrawable(context, R.drawable.bg_feed_text_internal_top),
                requestListener = object : h9.h<Drawable> {
                    // On a failed load this returns false, leaving the failure to the load call's
                    // own handling.
                    override fun a(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    override fun b(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // A GIF background is replaced by its first frame as a still bitmap, and
                        // true is returned. Any other drawable returns false and is shown by the
                        // load call as usual.
                        return if (resource is GifDrawable) {
                            holder.binding.ivTopBg.setImageBitmap(resource.firstFrame)
                            true
                        } else {
                            false
                        }
                    }
                }
            )
        }
    }


    /**
     * 更新局部item
     */
    override fun onBind(
        holder: FeedTextInternalItemVH,
        position: Int,
        item: FeedItem?,
        payloads: List<Any>
    ) {
        // Only the first payload is checked, so payloads [Like, Share] rebind the like row alone.
        // A BottomAction payload changes nothing. Empty or unmatched payloads go to super.
        item ?: return

        if (payloads.isNotEmpty() && payloads.first() == FeedAdapter.FeedPayloadType.Like) {
            val feedData = item?.feedBaseBean
            feedData ?: return
            bindLike(holder, feedData)
        } else if (payloads.isNotEmpty() && payloads.first() == FeedAdapter.FeedPayloadType.Favorite) {
            val feedData = item?.feedBaseBean
            feedData ?: return
            bindFavorite(holder, feedData)
        } else if (payloads.isNotEmpty() && payloads.first() == FeedAdapter.FeedPayloadType.Share) {
            val feedData = item?.feedBaseBean
            feedData ?: return
            bindShare(holder, feedData)
        } else if (payloads.isNotEmpty()
            && payloads.first() == FeedAdapter.FeedPayloadType.TextArticleStyle
        ) {
            bindArticleTabs(holder, item, position)
        } else if (payloads.isNotEmpty()
            && payloads.first() == FeedAdapter.FeedPayloadType.Follow
        ) {
            bindFollow(holder, item)
        } else if (payloads.isNotEmpty()
            && payloads.first() == FeedAdapter.FeedPayloadType.BottomAction
        ) {
        } else if (payloads.isNotEmpty()
            && payloads.first() == FeedAdapter.FeedPayloadType.Topic
        ) {
            bindTopic(holder, item, position)
        } else {
            super.onBind(holder, position, item, payloads)
        }
    }

    /**
     * Sets the content container's minimum height to the parent's current height, so a card fills
     * at least the list's visible height. If the parent has not been laid out yet, its height is 0
     * and there is no minimum. runCatching drops any error and keeps the inflated layout.
     */
    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): FeedTextInternalItemVH {
        val binding =
            ItemFeedTextInternalBinding.inflate(LayoutInflater.from(context), parent, false)
        runCatching {
            val set = ConstraintSet()
            set.clone(binding.root)
            set.constrainMinHeight(binding.contentContainer.id, parent.height)
            set.applyTo(binding.root)
        }
        return FeedTextInternalItemVH(binding)
    }

    /**
     * A non-empty content argument, passed when a tab is chosen, overrides the item's own HTML.
     * Otherwise the content field that matches item.type is used, or an empty string if that field
     * is null. Any exception is logged and swallowed, which can leave the WebView only partly set
     * up.
     */
    @SuppressLint("SetJavaScriptEnabled", "ObsoleteSdkInt")
    private fun loadContent(
        holder: FeedTextInternalItemVH,
        item: FeedItem?,
        position: Int,
        content: String? = null
    ) {
        try {
            item ?: return

            val feedData = item.feedBaseBean ?: return
            var renderContent: String = ""
            if (!content.isNullOrEmpty()) {
                renderContent = content
            } else {
                if (item.type == FeedType.FeedText.value && item.imageText != null) {
                    renderContent = item.imageText?.content ?: ""
                } else if (item.type == FeedType.FeedImageVideo.value && item.imageVideo != null) {
                    renderContent = item.imageVideo?.content ?: ""
                } else if (item.type == FeedType.FeedCardV2.value && item.imageTextV2 != null) {
                    renderContent = item.imageTextV2?.content ?: ""
                } else if (item.type == FeedType.FeedCardV3.value && item.imageTextV3 != null) {
                    renderContent = item.imageTextV3?.content ?: ""
                }
            }

            // If the debug service reports isEnvEnabled, its envName replaces the HTML to render.
            if (EnvDebugManager.getDebugService()?.isEnvEnabled == true) {
                renderContent = EnvDebugManager.getDebugService()?.envName ?: ""
            }

            holder.binding.webView.initTextSelectionPopup()
            if (EnvDebugManager.getDebugService()?.isSupported == true) {
                holder.binding.webView.loadUrl(EnvDebugManager.getDebugService()?.channelKey ?: "")
            } else {
                // From Android O, the HTML is sent as UTF-8 Base64 without padding, using the
                // "base64" encoding argument. On older versions, the raw string is sent with the
                // charset given in the MIME type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val contentBase64Str = Base64.encodeToString(
                        renderContent.toByteArray(Charsets.UTF_8),
                        Base64.NO_PADDING
                    )
                    holder.binding.webView.loadData(contentBase64Str, "text/html", "base64")
                } else {
                    holder.binding.webView.loadData(
                        renderContent,
                        "text/html;charset=UTF-8",
                        null
                    )
                }
            }
            holder.binding.webView.isFocusable = false
            holder.binding.webView.configureWebSettings()
            holder.binding.webView.jsBridgeCallback = object : JsBridgeCallback() {
                // A null or empty cid, or this card's own cardId, returns this card's
                // recommendation info, with empty strings for a missing recDesc or createTimeDesc.
                // Any other cid goes to the base callback.
                override fun getFeedRecommendInfo(cid: String?): FeedRecommendInfo? {
                    return if (!cid.isNullOrEmpty() && cid != feedData.cardId) {
                        super.getFeedRecommendInfo(cid)
                    } else {
                        FeedRecommendInfo(
                            feedData.recDesc ?: "", feedData.createTimeDesc ?: "",
                            feedData.cardId, feedData.reportPointParam
                        )
                    }
                }
            }

            analytics?.page?.let {
                holder.binding.webView.page = it
            }
            analytics?.referPage?.let { holder.binding.webView.referPage = it }
            holder.binding.webView.textSelectionPopupCallback = object : WebTextSelectionPopupCallback() {
                override fun itemClick(
                    params: ProcessTextSelectionParams?, action: TextSelectionPopClickAction
                ) {
                    super.itemClick(params, action)
                    // Only the chatMore action opens chat. Every action still runs the base
                    // handling first.
                    if (action == TextSelectionPopClickAction.chatMore) {
                        openChat(holder.binding.webView.context, params, holder, feedData)
                    }
                }

                // Runs after the base show. If the popup is new, the previous card's selection is
                // cancelled and this popup becomes the shared one.
                override fun show(popupHelper: WebViewTextSelectionPopupHelper) {
                    super.show(popupHelper)
                    if (popupHelper != this@FeedTextInternalAdapter2.popupHelper) {
                        this@FeedTextInternalAdapter2.popupHelper?.cancelSelected()
                        this@FeedTextInternalAdapter2.popupHelper = popupHelper
                    }
                }
            }
            holder.binding.webView.webViewCallback = object : WebViewEventListener {
                override fun onPageFinished(view: WebView?, url: String?) {
                    // Reports the loaded page with the position captured when loadContent ran.
                    feedListener?.onWebContentLoaded(feedData, position, view, url)
                }

                override fun onReceivedSslError(
                    view: WebView?, handler: SslErrorHandler?, error: SslError?
                ) {
                    super.onReceivedSslError(view, handler, error)
                }
            }
            //默认开启硬件加速
            holder.binding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            holder.binding.webView.setBackgroundColor(0);

        } catch (e: Exception) {
            AppLogger.logException(e)
            e.printStackTrace()
        }
    }

    /**
     * The work runs in the lifecycleScope of the owner found from the holder's view. If no owner
     * is found, nothing opens. The try only covers starting the coroutine; errors inside it are
     * not caught here.
     */
    private fun openChat(
        context: Context,
        params: ProcessTextSelectionParams?,
        holder: FeedTextInternalItemVH,
        feedData: FeedBaseBean
    ) = try {
        holder.itemView.findLifecycleOwner()?.lifecycleScope?.launch {
            val queryText = params?.text ?: ""
            val req = ModifyQueryReq(
                text = queryText,
                cardId = feedData.cardId,
                selectIndex = params?.selectIndex,
            )
            // modifyQuery returns a pair. The first value becomes the chat question and the second
            // its length.
            val modified = QueryModifier.modifyQuery(queryText, req)
          withContext(Dispatchers.Main) {
              // Uses the listener's current bot when there is one, and otherwise the main bot. The
              // referring page falls back to Page.feedText when analytics has no page.
              val bot = feedListener?.currentBotItem() ?: ChatServiceProxy.getMainBot()
              val page = analytics?.page ?: Page.feedText
              ChatRouter.openChat(
                  context,
                  ChatPageArguments(
                      botItem = bot, referPage = page, query = ChatQuery(
                          source = ChatQuerySource.feed_more,
                          question = modified.first,
                          length = modified.second
                      ), referCardId = feedData.cardId, referCardType = feedData.type,
                  ), animMode = "enterBottom"
              )
          }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    /**
     * Each label becomes a FeedLabelTab whose content is that label's imageText content. A
     * style-switch report with index 1 is sent on every bind that has labels.
     */
    private fun bindArticleTabs(holder: FeedTextInternalItemVH, item: FeedItem?, position: Int) {
        item ?: return
        val feedData = item.feedBaseBean ?: return

        if (!item?.feedLabelInfoList.isNullOrEmpty()) {
            val tabs = item?.feedLabelInfoList?.map {
                val tab = FeedLabelTab(it.label)
                tab.content = it.imageText?.content
                tab
            }?.toMutableList()
            tabs?.let {
                val textStyleSize = it.size
                analytics?.reportFakeStyleSwitch(feedData, textStyleSize, 1)
                holder.binding.changeArticleStyle.tabData = tabs
                holder.binding.changeArticleStyle.show()
                // Copied because the listener's position parameter hides the adapter position
                // inside the object.
                val itemPosition = position
                holder.binding.changeArticleStyle.tabSelectListener = object : li.b_2 {
                    // Reports the 1-based tab index, so the first tab reports 1. It then reloads
                    // the WebView with the tab's tag text. If that text is null or empty,
                    // loadContent falls back to the item's default content.
                    override fun a(position: Int) {
                        analytics?.reportFakeStyleSwitch(feedData, textStyleSize, position + 1)
                        val content = (tabs.getOrNull(position) as? FeedLabelTab)?.tag as? String
                        loadContent(holder, item, itemPosition, content)
                    }

                    override fun b(position: Int) {
                    }
                }
            }
        } else {
            // The listener is cleared as well, so a recycled holder keeps no tab callback from an
            // earlier card.
            holder.binding.changeArticleStyle.setGone()
            holder.binding.changeArticleStyle.tabSelectListener = null
        }
    }
}
