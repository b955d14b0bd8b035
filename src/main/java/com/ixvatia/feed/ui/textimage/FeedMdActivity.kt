/*
 * Starts the markdown detail with the card and its access level as extras. The level is read
 * before the base class's onCreate, and the rest is done in initView: the card is read, the title
 * bar is set, the content is rendered with Markwon, the bottom bar is wired and VIP access is
 * checked.
 */
package com.ixvatia.feed.ui.textimage

import android.content.Context
import android.content.Intent
import com.ixvatia.feed.databinding.ActivityFeedMarkdownBinding
import com.ixvatia.model.feed.FeedBaseBean
import com.ixvatia.titlebar.TitleBar
import com.ixvatia.wanyu.vip.VipGate
import io.noties.markwon.Markwon

/**
 * A markdown card's detail: the card's content rendered as markdown, its bottom bar, and the VIP
 * gate of its access level.
 */
class FeedMdActivity : FeedBaseActivity<ActivityFeedMarkdownBinding>() {

    companion object {
        const val EXTRA_FEED_VALUE = "feedValue"
        const val EXTRA_FEED_ACCESS_LEVEL = "feedAccessLevel"

        fun start(context: Context, cardItem: FeedBaseBean, accessLevel: Int?) {
            context.startActivity(Intent(context, FeedMdActivity::class.java).apply {
                putExtra(EXTRA_FEED_VALUE, cardItem)
                // A null level is read back as 0 in readIntentExtras.
                putExtra(EXTRA_FEED_ACCESS_LEVEL, accessLevel)
            })
        }
    }

    private var accessLevel: Int = 0

    override fun readIntentExtras() {
        super.readIntentExtras()
        // Runs from onCreate ahead of super.onCreate, so the level is known before any view is
        // built.
        accessLevel = intent.getIntExtra(EXTRA_FEED_ACCESS_LEVEL, 0)
    }

    override fun initView() {
        // A missing card, or one of another type, closes the page and skips everything below.
        val bean = intent.getSerializableExtra(EXTRA_FEED_VALUE) as? FeedBaseBean
        if (bean == null) {
            finish()
            return
        }
        setFeedBean(bean)
        getBinding().titleBar.setTitleBarBuilder(
            TitleBar.Builder().title(bean.title ?: "").titleBackgroundColor(resources.getColor(getTitleBarColorRes()))
        )
        Markwon.create(this).setMarkdown(getBinding().tvContent, bean.content.orEmpty())
        // The layout must be handed over before initListeners, which returns without doing
        // anything when no layout is set.
        setupBottomLayout(getBinding().layoutBottom)
        initListeners()
        VipGate.checkAccess(this, accessLevel, bean.cardId)
    }
}
