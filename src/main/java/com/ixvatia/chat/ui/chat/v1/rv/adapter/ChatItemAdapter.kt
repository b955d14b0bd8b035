/*
 * Base for the per-type item delegates of a multi-type adapter. Shared state such as bot config,
 * view state, analytics, the markdown renderer, the playback controller and the streaming and
 * scroll flags is read through getters that forward to the owning ChatRVAdapter on every access.
 * Nothing is cached, so the values follow that adapter. Every getter yields null while the
 * delegate's adapter is absent or of another type.
 */
package com.ixvatia.chat.ui.chat.v1.rv.adapter

import androidx.recyclerview.widget.RecyclerView
import api.TtsPlayController
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.ixvatia.chat.analytics.ChatAnalytics
import com.ixvatia.chat.data.chat.ChatData
import com.ixvatia.chat.ui.chat.YMarkwon
import com.ixvatia.chat.ui.chat.v1.ChatBotActions
import com.ixvatia.chat.ui.chat.v1.rv.ChatRVAdapter
import com.ixvatia.model.chat.BotItem
import com.ixvatia.model.chat.ChatPageArguments

/**
 * ChatRVAdapter 中各类条目的抽象基类。
 *
 * 通过所属的 ChatRVAdapter 获取其状态。
 */
abstract class ChatItemAdapter<T: ChatData, VH : RecyclerView.ViewHolder> : BaseMultiItemAdapter.OnMultiItem<T, VH>() {

    // ----- 从所属 ChatRVAdapter 获取的状态 -----

    /** 当前 Bot 配置信息 */
    val botItem: BotItem? get() = (chatAdapter?.getBotItem())

    /** 当前视图状态 */
    val chatViewState: ChatBotActions? get() = (chatAdapter?.getChatViewState())

    /**
     * The safe cast yields null instead of throwing when the attached adapter is not a
     * ChatRVAdapter, and every forwarding getter depends on it.
     */
    val chatAdapter: ChatRVAdapter? get() = adapter as? ChatRVAdapter

    val analytics: ChatAnalytics? get() = chatAdapter?.getAnalytics()

    val pageArguments: ChatPageArguments? get() = chatAdapter?.getPageArguments()

    /** 当前选中的索引 */
    val selectedIndex: Int? get() = chatAdapter?.getSelectedIndex()

    /** 当前是否处于流式响应中 */
    val isStreaming: Boolean? get() = chatAdapter?.isStreaming()

    /** Markwon 实例 */
    val markwon: YMarkwon? get() = chatAdapter?.getMarkwon()

    /** 语音播放控制器 */
    val chatRenderer: TtsPlayController? get() = chatAdapter?.getChatRenderer()

    /** 指定位置的 item 是否为最后一个 */
    fun isLastItem(position: Int): Boolean = position == adapter?.items?.lastIndex

    /** 是否启用自动滚动 */
    val isAutoScrollEnabled: Boolean? get() = chatAdapter?.isAutoScrollEnabled()

    /**
     * Forwards to the owning adapter and refreshes every area unless a narrower AreaType is given.
     * It does nothing when no ChatRVAdapter is attached.
     */
    fun updateItem(position: Int, areaType: ChatAnswerAdapter.AreaType = ChatAnswerAdapter.AreaType.all) {
        chatAdapter?.updateItem(position, areaType)
    }

}
