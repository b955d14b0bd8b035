/*
 * Shows a count header and a WebSearchAdapter list in a bottom sheet. The list comes from the
 * caller or from a single request launched once the popup is created. With a cardId, the
 * information source call is wrapped as one item built from the source's name and icon. Otherwise
 * the websearch call is keyed by the title's conversation, turn and sentence ids plus the numeric
 * citation indexes. The optional listener hears of creation, showing, the loaded data (null on
 * failure) and dismissal.
 */
package com.ixvatia.chat.ui.chat.view.websearch

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.SearchApi
import app.response.RetrofitProvider
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.chat.R
import com.ixvatia.chat.data.chat.WeSearchDataRequest
import com.ixvatia.chat.data.chat.WeSearchDataRequestCard
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.sse.data.RefInfo
import com.ixvatia.sse.data.WebSearchItem
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.BottomPopupView
import kotlinx.coroutines.launch

/**
 * The web pages an answer searched (core/websearch), or the sources of a card
 * (core/card/informationSource/get), in a bottom sheet. A list the caller already has is shown as
 * it is.
 */
@SuppressLint("ViewConstructor")
class WebSearchListPop(
    context: Context,
    private val count: Int,
    private val title: Triple<String?, String?, String?>?,
    private val indexList: List<String>?,
    fromCitation: Boolean,
    refInfoList: List<RefInfo>?,
    private val webSearchList: List<WebSearchItem>?,
    private val cardId: String?,
    private val listener: WebSearchPopupListener?,
) : BottomPopupView(context) {

    /**
     * fromCitation and refInfoList are only constructor parameters; they reach the popup only
     * through this adapter.
     */
    private val adapter = WebSearchAdapter(itemSummaryHighlight = fromCitation, refInfoList = refInfoList)

    /**
     * The getter creates a new SearchApi on each read; load reads it once per call.
     */
    private val searchApi: SearchApi
        get() = RetrofitProvider.getRetrofit().create(SearchApi::class.java)

    override fun getImplLayoutId(): Int = R.layout.layout_web_search_pop

    override fun onCreate() {
        super.onCreate()
        // The header shows the count passed in, not the size of the loaded list; for a card it is
        // the type argument.
        findViewById<TextView>(R.id.tv_search_result).text =
            StringUtils.getString(R.string.chat_web_search_count, count)
        findViewById<RecyclerView>(R.id.rvWebSearch).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@WebSearchListPop.adapter
        }
        // onCreate is reported before any data. With a list passed in, onDataLoaded follows at
        // once, still inside onCreate.
        listener?.onCreate(this)
        if (webSearchList != null) {
            showList(webSearchList)
        } else {
            // The request runs in the popup's lifecycleScope, so it is cancelled when that
            // lifecycle is destroyed.
            lifecycleScope.launch { showList(load()) }
        }
    }

    override fun onShow() {
        super.onShow()
        listener?.onShow(this)
    }

    override fun onDismiss() {
        super.onDismiss()
        listener?.onDismiss(this)
    }

    /**
     * A null list empties the adapter, and the listener receives that same null.
     */
    private fun showList(list: List<WebSearchItem>?) {
        adapter.submitList(list)
        listener?.onDataLoaded(list)
    }

    /** The pages of the answer the title names (at the cited indexes), or the card's sources. */
    private suspend fun load(): List<WebSearchItem>? = try {
        // The card branch asks for page 1 with PAGE_SIZE items but keeps only the source's name
        // and icon.
        if (cardId != null) {
            val result = searchApi.fetchInformationSource(WeSearchDataRequestCard(cardId, PAGE_SIZE, 1))
            (result as? ApiResult.Success)?.body?.takeIf { it.isSuc() }?.data?.let { source ->
                listOf(WebSearchItem(cardId, "1", source.name, null, null, source.name, source.icon, null))
            }
        } else {
            // Without a title, all three ids go out as empty strings. Indexes that don't parse as
            // integers are dropped, e.g. ["2","x","5"] sends [2, 5].
            val (conversationId, turnId, sentenceId) = title ?: Triple("", "", "")
            val request = WeSearchDataRequest(
                conversationId = conversationId.orEmpty(),
                turnId = turnId.orEmpty(),
                sentenceId = sentenceId.orEmpty(),
                indexList = indexList?.mapNotNull { it.toIntOrNull() },
            )
            val result = searchApi.searchWeb(request)
            (result as? ApiResult.Success)?.body?.takeIf { it.isSuc() }?.data?.details
        }
    } catch (e: Exception) {
        // Any exception, such as a network failure, turns into null, which shows an empty list.
        e.printStackTrace()
        null
    }

    companion object {
        private const val PAGE_SIZE = 20

        /**
         * cardId is passed as null, so when no webSearchList is given, load always takes the
         * websearch branch.
         */
        fun show(
            context: Context,
            count: Int,
            title: Triple<String?, String?, String?>?,
            indexList: List<String>?,
            fromCitation: Boolean = false,
            refInfoList: List<RefInfo>? = null,
            webSearchList: List<WebSearchItem>? = null,
            listener: WebSearchPopupListener? = null,
        ): BasePopupView = XPopup.Builder(context)
            .asCustom(
                WebSearchListPop(
                    context, count, title, indexList, fromCitation, refInfoList, webSearchList, null, listener
                )
            )
            .show()

        /** The sources of a card ([type] of them). */
        fun show(context: Context, type: Int, cardId: String): BasePopupView = XPopup.Builder(context)
            .asCustom(WebSearchListPop(context, type, null, null, false, null, null, cardId, null))
            .show()
    }
}
