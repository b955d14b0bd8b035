/*
 * Shows the detail page of an image-text feed item and measures how long and how far it is read.
 * After loadImageText finds the item, initView picks one of two renderings. Items of the old feed
 * type are rendered as Markdown through the Markwon instance built in loadImageText. All other
 * items are handed to a second view, either as base64 HTML or as a URL from the debug service.
 * Reading time adds up over resume and pause pairs, the deepest scroll fraction comes from a
 * scroll listener, and onDestroy reports both once. Choosing the chat action on selected text
 * opens a chat page seeded with a rewritten query.
 */
package com.ixvatia.feed.ui.detail

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.SystemClock
import android.util.Base64
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import background.BlockBackgroundPlugin
import com.blankj.utilcode.util.ActivityUtils
import com.ixvatia.common.utils.BackgroundDrawables
import com.ixvatia.common.utils.ViewBitmapCapture
import com.ixvatia.common.view.jsbridge.ProcessTextSelectionParams
import com.ixvatia.common.view.jsbridge.WebTextSelectionPopupCallback
import com.ixvatia.feed.databinding.FragmentFeedGrphicDetailBinding
import com.ixvatia.model.Page
import com.ixvatia.model.feed.FeedType
import com.ixvatia.model.feed.ImageText
import com.ixvatia.model.chat.ChatPageArguments
import com.ixvatia.model.chat.ChatQuery
import com.ixvatia.model.chat.ChatQuerySource
import com.ixvatia.model.chat.ModifyQueryReq
import com.ixvatia.router.chat.ChatRouter
import com.ixvatia.router.chat.ChatServiceProxy
import com.ixvatia.router.chat.QueryModifier
import com.ixvatia.wanyu.analytics.api.PageExposureTracker
import app.debug.EnvDebugManager
import htmltag.HtmlTagHandler
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.RenderProps
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.ext.latex.JLatexMathPlugin
import io.noties.markwon.ext.tables.TablePlugin
import io.noties.markwon.html.HtmlPlugin
import io.noties.markwon.movement.MovementMethodPlugin
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLogger
import app.markdown.span.LinkClickHandler
import app.markdown.span.LinkClickListener
import app.markdown.span.ListItemSpanFactory
import markdown.QuoteBlockHandler
import movement.MarkdownMovementHelper
import navigation.ShareData
import org.commonmark.node.ListItem
import timber.log.Timber
import ext.dp
import ext.dpFloat
import app.util2.getScrollPercent
import app.util2.setGone as hide
import app.util2.isVisible as isDisplayed
import app.util2.show

/**
 * 图文详情页
 */
class FeedGraphicDetailFragment : FeedDetailBaseFragment() {
    /**
     * Inflated in onAttach, not in createContentView, so it already exists when createContentView
     * returns its root; reading it before onAttach throws because it is lateinit.
     */
    private lateinit var contentBinding: FragmentFeedGrphicDetailBinding

    /**
     * Stays null until loadImageText finds an ImageText in the model; other code reads it through
     * getImageText.
     */
    private var imageText: ImageText? = null
    private var markwon: Markwon? = null

    /**
     * The empty fallback spares analytics, logging and chat code from null checks, but they then
     * see default field values.
     */
    fun getImageText(): ImageText {
        return imageText ?: ImageText()
    }

    /**
     * Holds 0 before the first resume, an elapsedRealtime value in ms while an interval is open,
     * and -1 after a pause. pauseTracking only counts when it is positive, so a second pause
     * without a resume adds nothing.
     */
    private var resumeTimestamp: Long = 0L
    /**
     * Sum of the visible intervals in ms. For example, resumes at 10000 and 40000 with pauses at
     * 13500 and 42000 give 3500 + 2000 = 5500.
     */
    private var accumulatedDuration: Long = 0L
    /**
     * Highest scroll percent seen so far; the scroll listener only ever raises it.
     */
    private var maxScrollRatio: Float = 0f

    override fun onAttach(context: Context) {
        super.onAttach(context)
        contentBinding = FragmentFeedGrphicDetailBinding.inflate(layoutInflater, null, false)
    }

    /**
     * Reported once with the totals. onPause runs before onDestroy, so the last open interval has
     * already been added.
     */
    override fun onDestroy() {
        super.onDestroy()
        feedAnalytics?.reportStayDuration(getImageText(), accumulatedDuration, maxScrollRatio)
    }

    override fun onPause() {
        super.onPause()
        pauseTracking()
    }

    override fun createContentView(): View {
        return contentBinding.root
    }

    /**
     * Captures whichever of the two content views initView made visible, so the shared image
     * matches what the user saw.
     */
    override fun createShareBitmap(): Bitmap? {
        val shotBitmap = if (contentBinding.b.isDisplayed()) {
            ViewBitmapCapture.captureViewOnMainThread(contentBinding.b)
        } else {
            ViewBitmapCapture.captureViewOnMainThread(contentBinding.g)
        }
        return shotBitmap
    }

    /**
     * Markwon is built before the item is read so it is ready when initView renders. Returns false
     * when the model holds no item or one that is not an ImageText.
     */
    override fun loadImageText(): Boolean {
        super.loadImageText()
        markwon = buildMarkwon()
        imageText = feedDetailModel.imageText as? ImageText
        return imageText != null
    }

    override fun initView() {
        super.initView()
        // Declared var because the debug branch may replace it.
        var content = getImageText().content.orEmpty()
        AppLogger.i(
            "initView feed type:${getImageText().type}" +
                    ", content.isEmpty:${content.isEmpty()}",
            "FeedGraphicDetailFragment"
        )
        // Old-type items render as Markdown. runCatching discards any rendering exception and
        // leaves the view as it was.
        if (getImageText().type == FeedType.FeedOld.value) {
            contentBinding.b.hide()
            contentBinding.g.show()
            runCatching {
                markwon?.setMarkdown(contentBinding.g, getImageText().showContent())
            }
        } else {
            contentBinding.b.show()
            contentBinding.g.hide()
            try {
                if (EnvDebugManager.getDebugService()?.isEnvEnabled == true) {
                    content = EnvDebugManager.getDebugService()?.envName.orEmpty()
                }
                if (EnvDebugManager.getDebugService()?.isSupported == true) {
                    contentBinding.b.loadUrl(EnvDebugManager.getDebugService()?.channelKey.orEmpty())
                } else {
                    // The content's UTF-8 bytes are encoded to match the "base64" encoding
                    // argument; NO_PADDING drops the trailing '=' characters.
                    val base64String =
                        Base64.encodeToString(content.toByteArray(), Base64.NO_PADDING)
                    contentBinding.b.loadData(base64String, "text/html", "base64")
                }

                contentBinding.b.run {
                    feedAnalytics?.referPage?.let { referPage = it }
                    feedAnalytics?.page?.let { page = it }
                    // The default handling in super runs first; only the chatMore action gets
                    // extra handling here.
                    textSelectionPopupCallback = (object : WebTextSelectionPopupCallback() {
                        override fun itemClick(
                            params: ProcessTextSelectionParams?,
                            action: WebTextSelectionPopupCallback.TextSelectionPopClickAction,
                        ) {
                            super.itemClick(params, action)
                            if (action == WebTextSelectionPopupCallback.TextSelectionPopClickAction.chatMore) {
                                launchChatMore(params)
                            }
                        }
                    })
                    setLayerType(View.LAYER_TYPE_HARDWARE, null)
                }
            } catch (e: Exception) {
                AppLogger.error(e)
                e.printStackTrace()
            }
        }
        // Runs on every scroll change and keeps the maximum. For example, reaching 0.8 and then
        // scrolling back to 0.3 leaves the value at 0.8.
        contentBinding.e.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            maxScrollRatio = max(maxScrollRatio, contentBinding.e.getScrollPercent())
        })
        // Opens the first timing interval once the content has been set up.
        resumeTracking()
    }

    /**
     * Runs in the fragment's lifecycleScope, so the coroutine is cancelled when the fragment's
     * lifecycle ends.
     */
    fun launchChatMore(curTextSelectionParams: ProcessTextSelectionParams?) {
        try {
            lifecycleScope.launch {
                // A missing selection is sent as an empty string, both as the query text and in
                // the request.
                val selectedText = curTextSelectionParams?.text ?: ""
                val result = QueryModifier.modifyQuery(
                    selectedText,
                    ModifyQueryReq(
                        text = selectedText,
                        cardId = getImageText().cardId,
                        selectIndex = curTextSelectionParams?.selectIndex
                    )
                )
                withContext(Dispatchers.Main) {
                    // Called on the main thread after modifyQuery returns. The pair's first and
                    // second values become the query, tagged with the feed_more source. The refer
                    // page falls back to Page.feedText when analytics has none.
                    ChatRouter.openChat(
                        hostActivity,
                        ChatPageArguments(
                            botItem = ChatServiceProxy.getMainBot(),
                            referPage = feedAnalytics?.page ?: Page.feedText,
                            query = ChatQuery(
                                ChatQuerySource.feed_more,
                                result.first,
                                result.second,
                            ),
                        ),
                        animMode = "enterBottom",
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun prepareData() {
        super.prepareData()
    }

    /**
     * LaTeX is set at 15dp text size and block backgrounds use a 10dp rounded drawable.
     * MarkdownPlugin adds the theme, link, list and quote settings, and the movement method makes
     * link spans respond to taps.
     */
    fun buildMarkwon(): Markwon {
        return Markwon.builder(hostContext)
            .usePlugin(HtmlPlugin.create().addHandler(HtmlTagHandler()))
            .usePlugin(JLatexMathPlugin.create(dpFloat(15)))
            .usePlugin(TablePlugin.create(hostContext))
            .usePlugin(
                BlockBackgroundPlugin.create(
                    hostContext,
                    BackgroundDrawables.createDefaultRoundedDrawable(dpFloat(10))
                )
            )
            .usePlugin(MarkdownPlugin())
            .usePlugin(MovementMethodPlugin.create(MarkdownMovementHelper.movementMethod()))
            .build()
    }

    /**
     * Sets a colored 16dp heading break and a link color with the underline turned off.
     */
    class MarkdownPlugin : AbstractMarkwonPlugin() {
        override fun configureTheme(builder: MarkwonTheme.Builder) {
            super.configureTheme(builder)
            builder
                .headingBreakColor(Color.parseColor("#66FCCA"))
                .headingBreakHeight(dp(16))
                .linkColor(Color.parseColor("#004BBC"))
                .isLinkUnderlined(false)
        }

        /**
         * Replaces the link resolver so every link tap goes through LinkResolver2.
         */
        override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
            builder.linkResolver(LinkResolver2())
        }

        /**
         * List items take their spans from ListItemSpanFactory instead of the default list span.
         */
        override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
            builder.setFactory(ListItem::class.java) { configuration: MarkwonConfiguration, props: RenderProps ->
                ListItemSpanFactory.getSpans(configuration, props)
            }
        }

        override fun configureVisitor(builder: MarkwonVisitor.Builder) {
            // Block quotes are drawn by QuoteBlockHandler with a 5dp value.
            builder.blockHandler(QuoteBlockHandler(dp(5)))
        }

        class LinkResolver2 : LinkClickHandler() {
            override fun onLinkClick(
                view: View,
                link: String,
                text: String,
                listener: LinkClickListener?
            ) {
                // Opens the link from the top activity rather than from the view's context; the
                // text and listener arguments are ignored.
                ShareData.openLink(ActivityUtils.getTopActivity(), link)
            }
        }
    }

    override fun pauseTracking() {
        super.pauseTracking()
        // Adds the time since the last resume to the total; see the worked example on
        // accumulatedDuration.
        if (resumeTimestamp > 0) {
            "page>>>onPause:${getImageText().cardId}".takeIf {
                it.isNotBlank()
            }?.let { Timber.d(it) }
            val currentTimestamp = SystemClock.elapsedRealtime()
            val duration = currentTimestamp - resumeTimestamp
            accumulatedDuration += duration
            // -1 marks that no interval is open, so a repeated pause is ignored.
            resumeTimestamp = -1
        }
    }

    /**
     * Starts a new interval. An interval that is still open is overwritten without being counted.
     * Each call also records a page exposure.
     */
    override fun resumeTracking() {
        super.resumeTracking()
        "page>>>onResume:${getImageText().cardId}".takeIf {
            it.isNotBlank()
        }?.let { Timber.d(it) }
        resumeTimestamp = SystemClock.elapsedRealtime()
        PageExposureTracker.trackPageExposure(Page.feedTextDetail)
    }
}
