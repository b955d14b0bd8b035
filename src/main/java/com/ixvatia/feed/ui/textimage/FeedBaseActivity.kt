package com.ixvatia.feed.ui.textimage

import android.graphics.Bitmap
import android.os.Bundle
import androidx.annotation.ColorRes
import androidx.viewbinding.ViewBinding
import com.ixvatia.base.mvvm.CommBindActivity
import com.ixvatia.common.R as CommonR
import com.ixvatia.common.utils.ViewBitmapCapture
import com.ixvatia.feed.analytics.FeedAnalytics
import com.ixvatia.feed.databinding.ViewFeedBottomActionV2Binding
import com.ixvatia.feed.repository.FeedRepository
import com.ixvatia.feed.repository.FeedRepositoryImpl
import com.ixvatia.feed.ui.detail.FeedBottomActionBar
import com.ixvatia.feed.ui.detail.PageTrackable
import com.ixvatia.model.Page
import com.ixvatia.model.feed.FeedBaseBean
import app.response.RetrofitProvider
import feed.FeedApi

/**
 * A feed card's detail page over the binding [VB]: reads its intent first ([readIntentExtras],
 * before the page's colours are chosen), sets its views up ([initView]) and then its content
 * ([loadContent]). It holds the card ([setFeedBean]) and, once [setupBottomLayout] hands it the
 * bottom bar, shows the card's likes, favorites and shares there and acts on them: a like or
 * favorite goes to the backend and sticks, share makes an image of the page, and the question
 * button opens a chat about the card.
 */
abstract class FeedBaseActivity<VB : ViewBinding> : CommBindActivity<VB>(), PageTrackable {

    private var feedBean: FeedBaseBean? = null
    private var bottomLayout: ViewFeedBottomActionV2Binding? = null
    private var bottomBar: FeedBottomActionBar? = null
    private val tracker = FeedAnalytics(Page.feed_detail, Page.feed)

    val repository: FeedRepository by lazy {
        FeedRepositoryImpl(RetrofitProvider.getRetrofit().create(FeedApi::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        readIntentExtras()
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        super.initData()
        loadContent()
    }

    override fun getTracker(): FeedAnalytics = tracker

    /** Reads the page's extras; runs before anything else. */
    open fun readIntentExtras() {}

    /** Sets up the page's content once its views exist. */
    open fun loadContent() {}

    /** Whether the page shows a title bar; without one its content goes under the status bar. */
    open fun shouldShowTitleBar(): Boolean = true

    open fun isFullScreen(): Boolean = false

    override fun isImmersive(): Boolean = isFullScreen() || !shouldShowTitleBar()

    @ColorRes
    open fun getBackgroundColorRes(): Int = CommonR.color.page_bg_color_gray

    @ColorRes
    open fun getTitleBarColorRes(): Int = getBackgroundColorRes()

    override fun pageBackgroundColor(): Int = getBackgroundColorRes()

    fun setFeedBean(bean: FeedBaseBean?) {
        feedBean = bean
    }

    fun getFeedBean(): FeedBaseBean? = feedBean

    fun setupBottomLayout(layout: ViewFeedBottomActionV2Binding) {
        bottomLayout = layout
    }

    /** Shows the card's likes, favorites and shares in the bottom bar. */
    fun updateFeedViews() {
        bottomBar?.bean = feedBean
    }

    /** Lets the bottom bar act on the card: like, favorite, share and ask. */
    fun initListeners() {
        val layout = bottomLayout ?: return
        if (bottomBar == null) {
            bottomBar = FeedBottomActionBar(layout, this, repository, { share(it) }, { askAboutCard(it) })
        }
        updateFeedViews()
    }

    /** The image shared for this card: the page as it shows. */
    open fun createShareBitmap(): Bitmap? = ViewBitmapCapture.captureViewOnMainThread(binding.root)

    private fun share(bean: FeedBaseBean) {
        FeedBottomActionBar.shareImage(this, bean, createShareBitmap())
    }

    private fun askAboutCard(bean: FeedBaseBean) {
        FeedBottomActionBar.askAboutCard(this, bean, getTracker().page)
    }
}
