/*
 * Shows a paged list of bots for one tag taken from the fragment arguments. onViewCreated sets up
 * the list, subscribes to the view model's bot list, then asks for page 1; scrolling to the bottom
 * asks for the next page. load and the observer share the page, loading and hasMore fields. load
 * sets loading and advances page before the request; the observer clears loading, rolls page back
 * on failure, and replaces or appends items by the result's refresh mode.
 */
package com.ixvatia.chat.ui.bot

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.response.NetworkResult
import com.ixvatia.chat.R
import com.ixvatia.chat.data.bot.BotTagData
import com.ixvatia.chat.ui.bot.adapter.BotDataAdapter
import com.ixvatia.common.base.refresh.RefreshMode

/**
 * The bots of one tag (KEY_BOT_TAG_INFO) of the bot list, a page at a time: the first page on
 * creation, the next when the list scrolls to its end.
 */
class BotListFragment : Fragment() {

    /**
     * Scoped to this fragment, so each tag's fragment gets its own view model and its own bot
     * list.
     */
    private val viewModel by lazy { ViewModelProvider(this)[BotViewModel::class.java] }
    val adapter = BotDataAdapter()
    private var page = 1
    private var loading = false
    /**
     * Cleared when a page comes back empty; load-more then stops until a refresh, which ignores
     * this flag.
     */
    private var hasMore = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_bot_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(view.context)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false at the bottom edge, so this fires on every
                // scroll event there; load's loading guard drops the repeats.
                if (!recyclerView.canScrollVertically(1)) load(RefreshMode.loadMore)
            }
        })
        viewModel.botListLiveData.observe(viewLifecycleOwner) { result ->
            if (result is NetworkResult.Loading) return@observe
            loading = false
            if (result !is NetworkResult.Success || !result.isSuccess()) {
                // Undoes the increment from load so the failed page is asked for again. For
                // example, a failure on page 3 leaves page at 2, and the next load-more requests 3
                // again; a failed first page stays at 1.
                if (page > 1) page--
                return@observe
            }
            val bots = result.payload.data?.botList.orEmpty()
            // Only an empty page, not a short one, marks the end, so one extra request follows the
            // last non-empty page.
            hasMore = bots.isNotEmpty()
            // Refresh results replace the whole list; any other mode appends to it.
            if (result.extra2 == RefreshMode.refresh) adapter.submitList(bots) else adapter.addAll(bots)
        }
        load(RefreshMode.refresh)
    }

    private fun tag(): BotTagData? = arguments?.getParcelable(KEY_BOT_TAG_INFO)

    private fun load(refreshMode: RefreshMode) {
        // Refresh bypasses hasMore but not loading, so a refresh asked for while a page is in
        // flight is dropped.
        if (loading || (refreshMode != RefreshMode.refresh && !hasMore)) return
        loading = true
        // Refresh restarts at page 1, and load-more takes the page after the current one.
        page = if (refreshMode == RefreshMode.refresh) 1 else page + 1
        viewModel.loadBotList(refreshMode, tag()?.id, page)
    }

    companion object {
        const val KEY_BOT_TAG_INFO = "KEY_BOT_TAG_INFO"

        fun newInstance(bundle: Bundle): BotListFragment = BotListFragment().apply { arguments = bundle }
    }
}
