/*
 * Shows the feed's header row as a single banner carousel. The banner list and loop interval are
 * stored first and only applied when the row is bound. Binding keeps the view so resumeAutoPlay
 * and pauseAutoPlay can reach it. Each bind reports an exposure for every banner that has a
 * scheme. A tap on such a banner reports a click and routes to the scheme.
 */
package com.ixvatia.feed.ui.home

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.ixvatia.chat.ui.mybot.ImageAdapter
import com.ixvatia.feed.analytics.FeedAnalyticsReporter
import com.ixvatia.model.app.BotBannerData
import com.ixvatia.router.AppRouter
import com.youth.banner.Banner

/**
 * The feed's header row: the operation banners (core/operate/config botBannerV2), turning every
 * [setTimeInterval] ms while the page shows. A banner shown or tapped is reported; a tap opens its
 * scheme.
 */
class FeedBannerHeaderAdapter(
    private val owner: LifecycleOwner,
    private val analytics: FeedAnalyticsReporter?,
) : BaseQuickAdapter<Any, QuickViewHolder>() {

    /**
     * Replaced by setBannerList without any notify call, so a new list reaches the view only at
     * the next bind.
     */
    private var banners: List<BotBannerData> = emptyList()
    /**
     * The loop time in ms, read at bind time; 3000 until set.
     */
    private var timeInterval = 3000L
    /**
     * Stays null until the first bind, so the play calls do nothing before the row is shown.
     */
    private var banner: Banner<BotBannerData, ImageAdapter>? = null

    fun setTimeInterval(ms: Long) {
        timeInterval = ms
    }

    fun setBannerList(list: List<BotBannerData>) {
        banners = list
    }

    fun resumeAutoPlay() {
        banner?.start()
    }

    fun pauseAutoPlay() {
        banner?.stop()
    }

    /**
     * The item list is ignored: there is one row while any banner exists and none for an empty
     * list.
     */
    override fun getItemCount(items: List<Any>): Int = if (banners.isEmpty()) 0 else 1

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        val view = Banner<BotBannerData, ImageAdapter>(context).apply {
            // The height is 96dp in pixels, for example 288 px at density 3. Full span makes the
            // row cross every column of the staggered grid.
            layoutParams = StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (96 * context.resources.displayMetrics.density).toInt()
            ).apply { isFullSpan = true }
            // Ties the carousel's own start and stop to the owner's lifecycle.
            addBannerLifecycleObserver(owner)
        }
        return QuickViewHolder(view)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: Any?) {
        val view = holder.itemView as Banner<BotBannerData, ImageAdapter>
        banner = view
        view.setAdapter(ImageAdapter(banners))
        view.setLoopTime(timeInterval)
        view.setOnBannerListener { data, _ ->
            val scheme = (data as? BotBannerData)?.scheme
            // A banner without a scheme, or with an empty one, ignores taps and reports nothing.
            if (!scheme.isNullOrEmpty()) {
                analytics?.reportToolBannerClick(scheme)
                AppRouter.navigate(view.context, scheme)
            }
        }
        // This runs on every bind, so a rebind reports the same banners again.
        banners.forEach { data -> data.scheme?.takeIf { it.isNotEmpty() }?.let { analytics?.reportToolBannerExposure(it) } }
        view.start()
    }
}
