/*
 * Binds an image-and-text feed card into a recycled view holder for a multi-item list adapter. A
 * WebView shows the card's HTML body, surrounded by a cover image, a title, a theme-color
 * gradient, an info-source row and like/favorite/share buttons. A full onBind wires throttled
 * click handlers to the nullable actionListener and then fills each part. A payload bind refreshes
 * only the like, favorite or share state. Text selected in the WebView can open a chat page, and
 * the shared popupHelper field keeps one active selection popup across all bound cards.
 */
package com.ixvatia.feed.ui.textimage.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.SystemClock
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import alltrace.AllTrace
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.ixvatia.base.R as BaseR
import com.ixvatia.common.R
import com.ixvatia.common.extfun.load
import com.ixvatia.common.utils.ScreenSizeUtils
import com.ixvatia.common.view.ProgressBarController
import com.ixvatia.common.view.WebViewEventListener
import com.ixvatia.common.view.YWebView
import com.ixvatia.common.view.jsbridge.FeedRecommendInfo
import com.ixvatia.common.view.jsbridge.JsBridgeCallback
import com.ixvatia.common.view.jsbridge.ProcessTextSelectionParams
import com.ixvatia.common.view.jsbridge.WebTextSelectionPopupCallback
import com.ixvatia.common.view.jsbridge.WebViewTextSelectionPopupHelper
import com.ixvatia.feed.R as FeedR
import com.ixvatia.feed.analytics.FeedAnalytics
import com.ixvatia.feed.analytics.FeedAnalyticsReporter
import com.ixvatia.feed.databinding.ItemFeedCardInternalBinding
import com.ixvatia.feed.ui.home.adapter.FeedActionCallback
import com.ixvatia.feed.ui.home.adapter.FeedAdapter
import com.ixvatia.feed.utils.action.data.CardRealAction
import com.ixvatia.model.Page
import com.ixvatia.model.chat.ChatPageArguments
import com.ixvatia.model.chat.ChatQuery
import com.ixvatia.model.chat.ChatQuerySource
import com.ixvatia.model.chat.ModifyQueryReq
import com.ixvatia.model.feed.FeedBaseBean
import com.ixvatia.model.feed.FeedItem
import com.ixvatia.model.feed.FeedType
import com.ixvatia.model.feed.ImageText
import com.ixvatia.router.chat.ChatCardRouter
import com.ixvatia.router.chat.ChatRouter
import com.ixvatia.router.chat.ChatServiceProxy
import com.ixvatia.router.chat.QueryModifier
import com.ixvatia.utils.ColorParser
import app.debug.EnvDebugManager
import app.feed.getBeanAggregateInfoSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.logException
import app.util.formatIntShort
import app.util.formatNullableCount
import app.util2.findLifecycleOwner
import ext.getDrawableCompat
import app.util2.setGone
import app.util2.setVisibleOrGone
import app.util2.show

/**
 * 防抖点击：距上次点击不超过 600ms 的点击被忽略
 */
private inline fun View.clickWithThrottle(crossinline action: (View) -> Unit) {
    // The last click time is stored as a tag on each view, so each view throttles on its own.
    // Example: a click at 1000 ms runs and stores 1000. One at 1500 ms (gap 500) is dropped and
    // leaves the tag unchanged. One at 1700 ms (gap 700 > 600) runs and stores 1700.
    setOnClickListener { view ->
        val lastClickTime = getTag(BaseR.id.id_tag_click)
        // With no tag, the first click always runs. Otherwise the Long written on the previous run
        // is read back through its string form.
        if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
            setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
            action(view)
        }
    }
}

/**
 * 正文文本图片
 */
open class FeedTextImageAdapter(cxt: Context) : BaseMultiItemAdapter.OnMultiItem<FeedItem, FeedCardInternalItemVH>() {

    /**
     * Holds the selection popup of whichever card showed one last. It is shared by every holder
     * this adapter binds, so showing a new popup can clear the old selection.
     */
    private var popupHelper: WebViewTextSelectionPopupHelper? = null
    /**
     * Receives like, favorite, share, card-action and content-loaded events. While it is null,
     * those clicks and callbacks do nothing.
     */
    var actionListener: FeedActionCallback? = null
    /**
     * Supplies page and referPage to the WebView and the refer page for opened chats. When it is
     * null, chats fall back to Page.feedText.
     */
    var analytics: FeedAnalytics? = null

    /**
     * 网页底部的信息源
     */
    open fun bindInfoSource(holder: FeedCardInternalItemVH, item: FeedItem) {
        // A card without a bean hides the whole info-source row.
        val feedBean = item.feedBaseBean ?: run {
            holder.binding.layoutInfoSource.root.setGone()
            return
        }
        holder.binding.layoutInfoSource.apply {
            // Only the first element of the returned pair is used, for the icon and for the row's
            // visibility.
            val infoSourceResult = feedBean.getBeanAggregateInfoSource(5, StringUtils.getString(R.string.feed_card_info_multiple_info_source))
            ivIcon.bindData(infoSourceResult?.first)
            // The count comes from infoSourceSumNm, or 0 when null, formatted into the same string
            // resource passed above.
            val userPv = StringUtils.getString(R.string.feed_card_info_multiple_info_source, feedBean.infoSourceSumNm ?: 0)
            // #80FFFFFF is white with alpha 0x80, about half opacity.
            tvInfo.setTextColor(Color.parseColor("#80FFFFFF"))
            tvInfo.text = userPv
            // The row shows only when the icon data is non-empty.
            root.setVisibleOrGone(!infoSourceResult?.first.isNullOrEmpty())
        }
    }

    /**
     * 点赞状态
     */
    private fun bindLikeState(vh: FeedCardInternalItemVH, data: FeedBaseBean?) {
        // Null data returns early, so the views keep whatever a previous bind set on this recycled
        // holder.
        if (data == null) {
            return
        }
        val textView = vh.binding.layoutBottomAction.btnLike
        val iconRes = if (data.isLiked) {
            R.drawable.icon_common_like_active
        } else {
            R.drawable.icon_common_like_normal
        }
        vh.binding.layoutBottomAction.ivLike.setImageResource(iconRes)
        // A null likeCount shows as 0.
        textView.text = formatIntShort(data.likeCount ?: 0)
    }

    /**
     * 分享状态
     */
    private fun bindShareState(vh: FeedCardInternalItemVH, data: FeedBaseBean?) {
        if (data == null) {
            return
        }
        val textView = vh.binding.layoutBottomAction.btnShare
        val iconRes = R.drawable.icon_common_share_normal
        vh.binding.layoutBottomAction.ivShare.setImageResource(iconRes)
        // The share count is passed through as nullable; how null is shown is up to
        // formatNullableCount.
        textView.text = formatNullableCount(data.shareCount)
    }

    /**
     * 收藏状态
     */
    private fun bindFavoriteState(vh: FeedCardInternalItemVH, data: FeedBaseBean?) {
        if (data == null) {
            return
        }
        val textView = vh.binding.layoutBottomAction.btnFavorite
        val iconRes = if (data.isFavorited) {
            R.drawable.icon_common_favorite_active
        } else {
            R.drawable.icon_common_favorite_normal
        }
        vh.binding.layoutBottomAction.ivFavorite.setImageResource(iconRes)
        textView.text = formatNullableCount(data.favoriteCount)
    }

    override fun onBind(holder: FeedCardInternalItemVH, position: Int, item: FeedItem?) {
        // Items whose bean is not an ImageText skip the whole bind and keep the holder's previous
        // content.
        if (item == null) return
        val data = item.feedBaseBean as? ImageText ?: return

        // groupTop is made visible on every full bind.
        holder.binding.groupTop.show()
        //设置曝光参数
        holder.binding.root.setExposureBindData(
            FeedAnalyticsReporter.CardItemAnalyticsData(position, System.currentTimeMillis())
        )
        //webView 内容
        updateContentView(holder, item, position)
        //点赞
        holder.binding.layoutBottomAction.btnLike.clickWithThrottle {
            // Each listener captures data and position at bind time; every rebind replaces it
            // through setOnClickListener.
            actionListener?.feedLike(data, position)
        }
        // The icon and the text of each action run the same handler, but each view throttles
        // independently through its own tag.
        holder.binding.layoutBottomAction.ivLike.clickWithThrottle {
            actionListener?.feedLike(data, position)
        }
        //收藏
        holder.binding.layoutBottomAction.btnFavorite.clickWithThrottle {
            actionListener?.feedFavorite(data, position)
        }

        holder.binding.layoutBottomAction.ivFavorite.clickWithThrottle {
            actionListener?.feedFavorite(data, position)
        }
        //分享
        holder.binding.layoutBottomAction.btnShare.clickWithThrottle {
            actionListener?.feedShare(data, position,
                template = null,
                view = holder.binding.webView
            )
        }
        holder.binding.layoutBottomAction.ivShare.clickWithThrottle {
            actionListener?.feedShare(data, position,
                template = null,
                view = holder.binding.webView
            )
        }

        holder.binding.layoutBottomAction.cdFeedPutQuestions.clickWithThrottle {
            actionListener?.onCardAction(data, CardRealAction.click_bot)
        }
        //信息源
        holder.binding.layoutInfoSource.root.clickWithThrottle {
            // Opens the card with the info-source count, or 0 when that count is null.
            ChatCardRouter.openCard(holder.itemView.context, data.infoSourceSumNm ?: 0, data.cardId)
        }

        // The three state binders run after the listeners are set and read their flags and counts
        // from the same ImageText.
        bindLikeState(holder, data)

        bindFavoriteState(holder, data)

        bindShareState(holder, data)

        bindInfoSource(holder, item)

        holder.binding.tvTitle.text = data.title
        //比例变更
        val layoutParams = holder.binding.ivCover.layoutParams as? ConstraintLayout.LayoutParams
        // Example: 1080x1920 gives 0.5625 > 0.56, so the cover is 1.78:1. 1080x2400 gives 0.45, so
        // the cover is 1:1.
        val screenWH = ScreenSizeUtils.getScreenSize(holder.binding.root.context)
        if (screenWH.first.toFloat() / screenWH.second > 0.56) {
            layoutParams?.dimensionRatio = "1.78:1"
        } else {
            layoutParams?.dimensionRatio = "1:1"
        }
        // Reassigning the params applies the changed ratio.
        holder.binding.ivCover.layoutParams = layoutParams

        //颜色
        val endColor = ColorParser.parse(data.themeColor)
        // A null or unparseable themeColor yields 0 as the second entry.
        holder.binding.gradientView.helper.i0(intArrayOf(0, endColor ?: 0))
        //封面
        holder.binding.ivCover.load(
            data.backgroundImage,
            placeholder = holder.binding.ivCover.context.getDrawableCompat(FeedR.drawable.feed_default_place_holder),
            requestListener = object : h9.h<Drawable> {
                override fun a(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // A failure is reported only when a cover URL was given; a null or empty
                    // backgroundImage sends no report.
                    if (!data.backgroundImage.isNullOrEmpty()) {
                        // 加载失败时上报事件
                        AllTrace.startNamedSession("com.ixvatia.wenxiaobai.feed_detail")
                            ?.add("3", "page_header_show")
                        // Reports error code -1 with the exception message, or an empty string
                        // when the exception is null.
                        AllTrace.startNamedSession("com.ixvatia.wenxiaobai.feed_detail")?.error(-1, e?.message ?: "")
                    }
                    return false
                }

                override fun b(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // 图片加载成功时上报事件
                    AllTrace.startNamedSession("com.ixvatia.wenxiaobai.feed_detail")
                        ?.add("3", "page_header_show")
                    // An animated cover is replaced by its first frame as a still bitmap, and true
                    // is returned. Any other drawable returns false.
                    if (resource is GifDrawable) {
                        holder.binding.ivCover.setImageBitmap(resource.firstFrame)
                        return true
                    }
                    return false
                }

            }
        )
    }

    override fun onBind(
        holder: FeedCardInternalItemVH,
        position: Int,
        item: FeedItem?,
        payloads: List<Any>,
    ) {
        if (item == null) {
            return
        }
        // 局部刷新
        if (payloads.isNotEmpty() && payloads.first() == FeedAdapter.FeedPayloadType.Like) {
            // Any bean type is accepted here, unlike a full bind, which requires an ImageText.
            val data = item.feedBaseBean ?: return
            bindLikeState(holder, data)
        } else if (payloads.isNotEmpty() && payloads.first() == FeedAdapter.FeedPayloadType.Favorite) {
            val data = item.feedBaseBean ?: return
            bindFavoriteState(holder, data)
        } else if (payloads.isNotEmpty() && payloads.first() == FeedAdapter.FeedPayloadType.Share) {
            val data = item.feedBaseBean ?: return
            bindShareState(holder, data)
        } else if (payloads.isNotEmpty() && payloads.first() == FeedAdapter.FeedPayloadType.BottomAction) {
            // BottomAction 无需处理
        } else {
            // Empty payloads, or a first payload that matches none of the types above, fall
            // through to the superclass handling.
            super.onBind(holder, position, item, payloads)
        }
    }

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): FeedCardInternalItemVH {
        val viewHolder = FeedCardInternalItemVH(ItemFeedCardInternalBinding.inflate(LayoutInflater.from(context), parent, false))

        // runCatching swallows any failure, so the holder is still returned, just without the
        // constraint.
        runCatching {
            val cloneDate = ConstraintSet().also {
                it.clone(viewHolder.binding.root)
                // Keeps contentLayout at least as tall as the parent's current height. If the
                // parent has not been laid out yet, that height is 0.
                it.constrainMinHeight(viewHolder.binding.contentLayout.id, parent.height)
            }
            cloneDate.applyTo(viewHolder.binding.root)
        }

        return viewHolder
    }

    /**
     * 选择文字 打开聊天页
     */
    private fun openChatWithSelection(
        context: Context,
        params: ProcessTextSelectionParams?,
        vh: FeedCardInternalItemVH,
        data: FeedBaseBean,
    ) {

        try {
            // If the item view has no lifecycle owner, nothing is launched and no chat opens.
            val lifecycleOwner = vh.itemView.findLifecycleOwner()

            lifecycleOwner?.let {
                // The coroutine is tied to the owner's lifecycle, so it is cancelled when that
                // lifecycle is destroyed.
                it.lifecycleScope.launch {
                    // A null params gives an empty selection text and a null selectIndex.
                    val selectStr = params?.text ?: ""
                    val queryReq = ModifyQueryReq(
                        text = selectStr,
                        cardId = data.cardId,
                        selectIndex = params?.selectIndex
                    )
                    // modifyQuery returns a pair: the text shown to the user and the query that is
                    // submitted.
                    val (visibleContent, submitQuery) = QueryModifier.modifyQuery(selectStr, queryReq)
                    // Navigation is forced onto the main dispatcher.
                    withContext(Dispatchers.Main) {
                        // The bot falls back to the main bot when actionListener is null or
                        // returns null.
                        ChatRouter.openChat(
                            context,
                            pageArguments = ChatPageArguments(
                                botItem = actionListener?.currentBotItem() ?: ChatServiceProxy.getMainBot(),
                                referPage = analytics?.page ?: Page.feedText,
                                referCardId = data.cardId,
                                referCardType = data.type,
                                query = ChatQuery(
                                    source = ChatQuerySource.feed_more,
                                    question = visibleContent,
                                    length = submitQuery
                                ),
                            ),
                            animMode = "enterBottom"
                        )
                    }
                }
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Subclasses return true to show the load progress bar and drive it; the default hides it.
     */
    open fun showProgressBar() = false

    private fun updateContentView(vh: FeedCardInternalItemVH, item: FeedItem?, position: Int, contentHtml: String? = null) {

        if (item != null) {
            try {
                // Without a bean nothing is loaded, and this return leaves the whole method from
                // inside the try.
                val feedBean = item.feedBaseBean ?: return
                //文本
                var weblink = contentHtml ?: ""
                // A non-empty contentHtml is used as is. Otherwise the HTML comes from the content
                // field matching item.type, and it stays empty when no type matches or that field
                // is null.
                if (contentHtml == null || contentHtml.isEmpty()) {
                    if (item.type == FeedType.FeedText.value && item.imageText != null) {
                        weblink = item.imageText?.content ?: ""
                    } else if (item.type == FeedType.FeedImageVideo.value && item.imageVideo != null) {
                        weblink = item.imageVideo?.content ?: ""
                    } else if (item.type == FeedType.FeedCardV2.value && item.imageTextV2 != null) {
                        weblink = item.imageTextV2?.content ?: ""
                    }else if (item.type == FeedType.FeedCardV3.value && item.imageTextV3 !=null){
                        weblink = item.imageTextV3?.content?:""
                    }

                }

                // When a debug env is enabled, its name replaces the HTML as the data that is
                // loaded; otherwise envName holds the HTML.
                val envName = if (EnvDebugManager.getDebugService()?.isEnvEnabled() == true) {
                    EnvDebugManager.getDebugService()?.getEnvName() ?: ""
                }else{
                    weblink
                }

                vh.binding.webView.initTextSelectionPopup()
                // A non-null isDebug makes the WebView load it as a URL instead of loading HTML
                // data. It is the channel key, or an empty string when that key is null.
                val isDebug = if (EnvDebugManager.getDebugService()?.isSupported() == true) {
                    EnvDebugManager.getDebugService()?.getChannelKey() ?: ""
                } else {
                    null
                }

                if (isDebug == null) {
                    // Below Android O the HTML is passed as text, with the charset given in the
                    // MIME type.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        // Android O以下
                        vh.binding.webView.loadData(
                            envName,
                            "text/html;charset=UTF-8",
                            null
                        )
                    } else {
                        // From Android O on, the HTML is Base64-encoded without padding and loaded
                        // with the base64 encoding flag.
                        val encodedHtml = Base64.encodeToString(
                            envName.toByteArray(),
                            Base64.NO_PADDING
                        )
                        vh.binding.webView.loadData(encodedHtml, "text/html", "base64")
                    }
                } else {
                    vh.binding.webView.loadUrl(isDebug ?: "")
                }

                // context is the adapter's own. A null context hides the bar even when
                // showProgressBar returns true.
                val mProgressBarController = if (showProgressBar() && context != null) {
                    vh.binding.progressBar.progressDrawable =
                        ResourcesCompat.getDrawable(
                            context!!.resources,
                            R.drawable.webview_progressbar_drawable,
                            null
                        )
                    ProgressBarController(vh.binding.progressBar)
                } else {
                    vh.binding.progressBar.visibility = View.GONE
                    null
                }

                // Every WebView callback is reassigned on each bind, so each one refers to this
                // item's bean and position.
                vh.binding.webView.apply {
                    isFocusable = false
                    configureWebSettings()
                    this.jsBridgeCallback = (object : JsBridgeCallback() {
                        override fun getFeedRecommendInfo(targetCardId: String?): FeedRecommendInfo? {
                            // Requests for another card go to the base callback. A null, empty or
                            // matching id gets this card's description, time, id and report
                            // parameters.
                            return if (targetCardId?.isNotEmpty() == true && targetCardId != feedBean.cardId) {
                                super.getFeedRecommendInfo(targetCardId)
                            } else {
                                FeedRecommendInfo(
                                    desc = feedBean.recDesc ?: "",
                                    timeDesc = feedBean.createTimeDesc ?: "",
                                    cardId = feedBean.cardId,
                                    reportPointParam = feedBean.reportPointParam
                                )
                            }
                        }
                    })
                    // page and referPage are set only when analytics provides them; otherwise the
                    // WebView keeps its earlier values.
                    analytics?.page?.let {
                        this.page = it
                    }
                    analytics?.referPage?.let {
                        this.referPage = it
                    }
                    textSelectionPopupCallback = (object : WebTextSelectionPopupCallback() {
                        override fun itemClick(params: ProcessTextSelectionParams?, action: WebTextSelectionPopupCallback.TextSelectionPopClickAction) {
                            super.itemClick(params, action)

                            // Only the chatMore action opens a chat; other actions get only the
                            // base handling.
                            if (action == WebTextSelectionPopupCallback.TextSelectionPopClickAction.chatMore) {
                                // Passes the WebView's own context and the bean captured for this
                                // bind.
                                this@FeedTextImageAdapter.openChatWithSelection(
                                    context = this@apply.context, params = params, vh = vh, data = feedBean
                                )
                            }
                        }

                        override fun show(popupHelper: WebViewTextSelectionPopupHelper) {
                            super.show(popupHelper)
                            // When a different card's popup shows, the previous popup's selection
                            // is cancelled, so at most one card keeps a tracked selection.
                            if (this@FeedTextImageAdapter.popupHelper != popupHelper) {
                                this@FeedTextImageAdapter.popupHelper?.cancelSelected()
                                this@FeedTextImageAdapter.popupHelper = popupHelper
                            }
                        }
                    })
                    webViewCallback = (object : WebViewEventListener {
                        // Forwards each finished page load to the listener, with this item's bean,
                        // its position and the loaded URL.
                        override fun onPageFinished(view: WebView?, url: String?) {
                            // 页面加载完毕
                            actionListener?.onWebContentLoaded(feedBean, position, view, url)
                        }
                    })

                    setLoadProgressObserve(object : YWebView.ProgressListener {

                        override fun onProgressChanged2(newProgress: Int) {
                            // With no controller the bar stays hidden, and progress and start
                            // events are ignored.
                            mProgressBarController?.setProgress2(newProgress)
                        }

                        override fun onPageStarted2() {
                            mProgressBarController?.show()
                        }
                    })
                    setLayerType(View.LAYER_TYPE_HARDWARE, null)
                    // The transparent background lets the views behind the WebView show through.
                    setBackgroundColor(Color.TRANSPARENT)
                }

            } catch (e: Exception) {
                // Any failure during setup is logged and printed, and the rest of onBind still
                // runs.
                logException(e)
                e.printStackTrace()
            }
        }
    }
}
