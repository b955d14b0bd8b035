package com.ixvatia.feed.ui.detail

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.ixvatia.base.mvvm.BaseBindFragment
import com.ixvatia.feed.analytics.FeedAnalytics
import com.ixvatia.feed.databinding.FragmentFeedDetailBinding
import com.ixvatia.feed.repository.FeedRepository
import com.ixvatia.feed.repository.FeedRepositoryImpl
import com.ixvatia.model.feed.FeedBaseBean
import com.ixvatia.model.feed.FeedItem
import app.response.RetrofitProvider
import feed.FeedApi

/**
 * A card's detail inside a page: the subclass's content view ([createContentView]) above the
 * card's bottom bar (like, favorite, share, ask). The card comes in the arguments
 * ([KEY_FEED_ITEM]); [loadImageText] reads it before the views are set up. Reading time is
 * tracked between [resumeTracking] and [pauseTracking].
 */
abstract class FeedDetailBaseFragment : BaseBindFragment<FragmentFeedDetailBinding>() {

    companion object {
        const val KEY_FEED_ITEM = "key_feed_info"
    }

    /** The card this page shows. */
    class FeedDetailModel(val feedItem: FeedItem?) {
        val imageText: FeedBaseBean?
            get() = feedItem?.imageText ?: feedItem?.feedBaseBean
    }

    var feedDetailModel: FeedDetailModel = FeedDetailModel(null)
        private set

    /** The events of the hosting page, when it tracks them. */
    val feedAnalytics: FeedAnalytics?
        get() = (activity as? PageTrackable)?.getTracker()

    private val repository: FeedRepository by lazy {
        FeedRepositoryImpl(RetrofitProvider.getRetrofit().create(FeedApi::class.java))
    }

    private var bottomBar: FeedBottomActionBar? = null

    abstract fun createContentView(): View

    /** The image shared for this card. */
    open fun createShareBitmap(): Bitmap? = null

    /** Reads the card from the arguments; false when there is none to show. */
    open fun loadImageText(): Boolean {
        feedDetailModel = FeedDetailModel(arguments?.getSerializable(KEY_FEED_ITEM) as? FeedItem)
        return feedDetailModel.imageText != null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (!loadImageText()) {
            activity?.finish()
            return
        }
        prepareData()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun initView() {
        val content = createContentView()
        (content.parent as? ViewGroup)?.removeView(content)
        binding.flContent.addView(content, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        bottomBar = FeedBottomActionBar(
            binding.layoutBottom,
            viewLifecycleOwner,
            repository,
            { bean -> FeedBottomActionBar.shareImage(hostActivity, bean, createShareBitmap()) },
            { bean -> FeedBottomActionBar.askAboutCard(hostContext, bean, feedAnalytics?.page ?: com.ixvatia.model.Page.feed_detail) },
        ).also { it.bean = feedDetailModel.imageText }
    }

    /** Runs once the card is read, before the views are set up. */
    open fun prepareData() {}

    private var paused = false

    override fun onPause() {
        super.onPause()
        paused = true
    }

    /** Reading starts again when the page comes back; the first stretch starts with the content. */
    override fun onResume() {
        super.onResume()
        if (paused) {
            paused = false
            resumeTracking()
        }
    }

    /** A stretch of reading stops (the page leaves the screen). */
    open fun pauseTracking() {}

    /** A stretch of reading starts. */
    open fun resumeTracking() {}
}
