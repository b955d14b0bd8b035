/*
 * The arguments bundle carries the card and the only-this-card flag. initView builds the adapter
 * and list. initData shows the card and then, unless the flag is set, appends more cards from the
 * view model's stream. Likes and favorites go through FeedCardActions, and the card's row is then
 * redrawn with a payload. Shares capture the view the adapter passes in, and topic and chat taps
 * route out with the tracker's page.
 */
package com.ixvatia.feed.ui.textimage

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.response.NetworkResult
import com.ixvatia.base.mvvm.BaseBindFragment
import com.ixvatia.common.base.refresh.RefreshMode
import com.ixvatia.common.utils.ViewBitmapCapture
import com.ixvatia.feed.analytics.FeedAnalytics
import com.ixvatia.feed.databinding.FragmentFeedTextInternalBinding
import com.ixvatia.feed.ui.detail.FeedBottomActionBar
import com.ixvatia.feed.ui.detail.FeedCardActions
import com.ixvatia.feed.ui.detail.PageTrackable
import com.ixvatia.feed.ui.home.adapter.FeedActionCallback
import com.ixvatia.feed.ui.home.adapter.FeedAdapter
import com.ixvatia.feed.ui.textimage.adapter.FeedTextInternalAdapter
import com.ixvatia.feed.utils.action.data.CardRealAction
import com.ixvatia.model.Page
import com.ixvatia.model.feed.FeedBaseBean
import com.ixvatia.model.feed.FeedCommonData
import com.ixvatia.model.feed.FeedItem
import com.ixvatia.model.feed.FeedMultiImage
import com.ixvatia.model.topic.Topic
import kotlinx.coroutines.launch
import topicrouter.TopicRouter

/**
 * A text card's detail: the card shown in full (its page, bottom bar, topic and author), and below
 * it, unless only the card itself is to show, more cards of the stream to read on. Likes and
 * favorites go to the backend and stick; share makes an image of the card; a question about the
 * card (or a text selection) opens the chat.
 */
open class FeedTextInternalFragment : BaseBindFragment<FragmentFeedTextInternalBinding>(), FeedActionCallback {

    companion object {
        const val KEY_FEED_ITEM = "key_feed_info"
        const val KEY_ONLY_CUR_FEED = "key_only_display_cur_feed"

        fun newInstance(feedItem: FeedItem, onlyShowCurFeed: Boolean): FeedTextInternalFragment =
            FeedTextInternalFragment().apply { arguments = arguments(feedItem, onlyShowCurFeed) }

        /**
         * Also used by FeedCardDetailFragment.newInstance, so both fragments read the same keys.
         */
        fun arguments(feedItem: FeedItem, onlyShowCurFeed: Boolean) = Bundle().apply {
            putSerializable(KEY_FEED_ITEM, feedItem)
            putBoolean(KEY_ONLY_CUR_FEED, onlyShowCurFeed)
        }
    }

    val viewModel: FeedTextInternalViewModel by viewModels()

    var feedAdapter: FeedTextInternalAdapter? = null
        private set

    /**
     * Null when the host activity is not PageTrackable; the callbacks then fall back to
     * Page.feedText.
     */
    private val tracker: FeedAnalytics?
        get() = (activity as? PageTrackable)?.getTracker()

    override fun initView() {
        // The fragment itself is the adapter's FeedActionCallback, so every row action lands in
        // the overrides below.
        val adapter = FeedTextInternalAdapter(requireContext(), this, tracker)
        feedAdapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
    }

    override fun initData() {
        // Without a card nothing is shown and nothing is loaded.
        val item = arguments?.getSerializable(KEY_FEED_ITEM) as? FeedItem ?: return
        viewModel.currentFeed = item
        feedAdapter?.submitList(listOf(item))
        // With the flag set, the list stays at the single card and no stream is requested.
        if (arguments?.getBoolean(KEY_ONLY_CUR_FEED) == true) return
        // More cards of the stream follow the card, each once.
        viewModel.feedLiveData.observe(viewLifecycleOwner) { result ->
            if (result !is NetworkResult.Success) return@observe
            val adapter = feedAdapter ?: return@observe
            // Cards already in the list, from any earlier batch, are skipped. Example: if A and B
            // are shown and the reply has A, C and D, only C and D are appended, provided each has
            // a bean and a supported type.
            val shown = adapter.items.map { it.cardId }.toSet()
            val supported = FeedCommonData.feedInternalSupperFeedTypeList.map { it.value }
            val more = result.payload.data?.cards.orEmpty()
                .filter { it.cardId !in shown && it.feedBaseBean != null && it.type in supported }
            if (more.isNotEmpty()) adapter.addAll(more)
        }
        // The results of this refresh reach the list through the observer above.
        viewModel.refresh(RefreshMode.refresh, requireContext())
    }

    override fun onDestroyView() {
        // The adapter's WebViews are released while the view still exists.
        feedAdapter?.destroyWebViews()
        super.onDestroyView()
    }

    /**
     * Matches by identity, so only a row holding this very bean object is found; gives -1 when
     * there is none or there is no adapter.
     */
    private fun positionOf(bean: FeedBaseBean): Int =
        feedAdapter?.items?.indexOfFirst { it.feedBaseBean === bean } ?: -1

    /**
     * The like flag and position passed in are not used; the row is looked up again after the
     * call.
     */
    override fun feedLike(feedBaseBean: FeedBaseBean, position: Int, like: Boolean) {
        toggle(feedBaseBean, CardRealAction.praise, FeedAdapter.FeedPayloadType.Like)
    }

    override fun feedFavorite(feedBaseBean: FeedBaseBean, position: Int) {
        toggle(feedBaseBean, CardRealAction.favorite, FeedAdapter.FeedPayloadType.Favorite)
    }

    private fun toggle(bean: FeedBaseBean, action: CardRealAction, payload: FeedAdapter.FeedPayloadType) {
        // Runs in the view's lifecycle scope, so it is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // Only a true result redraws the row, looked up after the call because the list may
            // have grown meanwhile.
            if (FeedCardActions.toggle(viewModel.getRepository(), bean, action)) {
                val index = positionOf(bean)
                if (index >= 0) feedAdapter?.notifyItemChanged(index, payload)
            }
        }
    }

    override fun feedShare(feedBaseBean: FeedBaseBean, position: Int, template: String?, view: View?) {
        // Without a view to capture, nothing is shared.
        val source = view ?: return
        FeedBottomActionBar.shareImage(hostActivity, feedBaseBean, ViewBitmapCapture.captureViewOnMainThread(source))
    }

    override fun onCardAction(feedBaseBean: FeedBaseBean, action: CardRealAction) {
        // Only the chat action is handled; every other action is ignored.
        if (action == CardRealAction.click_bot) {
            FeedBottomActionBar.askAboutCard(hostContext, feedBaseBean, tracker?.page ?: Page.feedText)
        }
    }

    override fun onMultiImageClick(view: ImageView, position: Int, urls: List<String>, bean: FeedMultiImage) {
    }

    override fun onTopicClick(topic: Topic) {
        // The card id is null if initData returned before setting the current card.
        TopicRouter.openTopic(
            hostContext,
            topic,
            tracker?.page ?: Page.feedText,
            TopicRouter.Source.feed_detail,
            viewModel.currentFeed?.cardId,
        )
    }
}
