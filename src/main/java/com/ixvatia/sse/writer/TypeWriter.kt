/*
 * Buffers a chat SSE stream and relays it to a ChatEventListener as ChatEvents. Most SSE items are
 * emitted at once. Message text is queued and released by a polling coroutine every
 * POLL_INTERVAL_MS. Suggestions, the xbb bot, the suggestion card and image cards are held back
 * until the terminal FinishEvent. onEvent acts as the state machine: OpenState launches polling
 * through start, Message and GenerateEnd feed appendPending, and Close or ClosedState set
 * terminalState. drainPending then emits GenerateEndEvent and calls finish once the queue is
 * empty. Banned, Error, failure and stop destroy the writer at once, after which every entry point
 * returns early.
 */
package com.ixvatia.sse.writer

import com.ixvatia.sse.EventSourceHolder
import com.ixvatia.sse.SseState
import com.ixvatia.sse.data.CoinObj
import com.ixvatia.sse.data.HighLightType
import com.ixvatia.sse.data.SqOtherBot
import com.ixvatia.sse.data.SseEventItem
import com.ixvatia.sse.writer.StreamWriter.ChatEvent
import com.ixvatia.sse.writer.StreamWriter.ChatEventListener
import com.ixvatia.sse.writer.StreamWriter.ConversationInfo
import com.ixvatia.sse.writer.StreamWriter.Signal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.util.concurrent.LinkedBlockingQueue

/**
 * [StreamWriter] 的打字机实现：把 SSE 事件缓冲后按 [POLL_INTERVAL_MS] 节拍转发给 [ChatEventListener]，
 * 直到进入终态。
 */
class TypeWriter(
    /** 对话 id。 */
    private val conversationId: String? = null,
    /** 聊天时间 id，贴到每个发往 UI 的事件上。 */
    private val chatTimeId: String,
    /** 本地搜索语，连接前循环推送给 UI。 */
    private val pollTexts: List<String>?,
    private val writingToolEnabled: Boolean?,
    /** 接收每个 [ChatEvent] 的回调。 */
    private val writerListener: ChatEventListener,
) : StreamWriter {

    /**
     * Starts with only the constructor conversationId; the Opened event fills in the other ids,
     * and the object rides on Banned, Error and Finish events.
     */
    private val messageInfo = ConversationInfo(conversationId)

    /** 待写入 UI 的文本块队列。 */
    private val pendingQueue = LinkedBlockingQueue<Pair<String, Int?>>()

    /** 轮询协程；destroy 时取消。 */
    private var pollingJob: Job? = null

    /** 已收起来的后续问题，随终态事件下发。 */
    private val suggestions = ArrayList<String>()

    /** 随终态事件下发的附加项。 */
    private val extraItems = ArrayList<Any>()

    /** 已收起来的 XbbEvent 内容，随终态事件下发。 */
    private var xbbBot: SqOtherBot? = null

    /** 已收起来的建议卡片，随终态事件下发。 */
    private var chatSuggestionCard: SseEventItem.ChatSuggestionCard? = null

    /** 已收起来的生图卡片，随终态事件下发（同一会话内累积）。 */
    private var imageGenerates: MutableList<SseEventItem.SuggestionImageGenerate> = ArrayList()

    /** [pollTexts] 的循环游标。 */
    private var pollIndex: Int = 0

    /** 收起来的 coin 负载，生成结束时落进 [ChatEvent.GenerateEndEvent]。 */
    private var coin: CoinObj? = null

    /** 收起来的 coinErrTextConfig，生成结束时落进 [ChatEvent.GenerateEndEvent]。 */
    private var coinErrTextConfig: String? = null

    /** SseLastIndex 给出的序号，序号更早的事件会被标记。 */
    private var lastIndex: Int? = null

    /** 白板开启时，每次轮询取出队列中全部文本合并写入。 */
    private var whiteBoardEnabled: Boolean = false

    /**
     * Set right after generateEnd has emitted its GenerateEndEvent.
     */
    private var generateEnded: Boolean = false

    /**
     * Index of the GenerateEnd item; used as the code of GenerateEndEvent.
     */
    private var generateEndIndex: Int? = null

    /**
     * True once a WebSearch item with content was shown. Detail and online-search branches then
     * clear it with an empty SearchMessageEvent, and the local search loop skips its own clearing
     * event.
     */
    private var webSearchStarted: Boolean = false

    /**
     * Once set, later plain WebSearch items are dropped.
     */
    private var webSearchDetailSeen: Boolean = false

    /**
     * Once set, later plain WebSearch items are dropped, as with webSearchDetailSeen.
     */
    private var onlineSearchSeen: Boolean = false

    /**
     * After the first Message, WebSearch, WebSearchDetail, OnlineSearch and AgentThinking items
     * are ignored.
     */
    private var messageReceived: Boolean = false

    /** 收到关闭后置位；队列排空后据此收尾。 */
    private var terminalState: Signal? = null

    /**
     * Written on every appendPending call, so only GenerateEnd sets it true; a later Loading or
     * Message call resets it to false.
     */
    private var streamEnded: Boolean = false

    /**
     * Comes only from a Close item; stays null when the stream ends through ClosedState, so the
     * FinishEvent then carries no code.
     */
    private var closeEventIndex: Int? = null

    /** 已销毁：不再处理任何事件。 */
    private var destroyed: Boolean = false

    /** 当前事件状态。 */
    private var currentState: ChatEvent = ChatEvent.ConnectingEvent

    /**
     * Emits the initial ConnectingEvent on construction, before any SSE state arrives.
     */
    init {
        emit()
    }

    /**
     * Each branch either emits at once, queues text for the polling loop, stores a value for the
     * final FinishEvent, or sets terminal state.
     */
    override fun onEvent(
        state: SseState<out SseEventItem?>,
        eventSourceHolder: EventSourceHolder?
    ) {
        "打字机收到SSE数据[destroy-$destroyed][isPolling-${eventSourceHolder?.shouldStop()}]：$state".let {
            if (it.isNotBlank()) Timber.d(it)
        }
        // After destroy, every later state is ignored, including Close and Failure.
        if (destroyed) return
        when (state) {
            is SseState.ConnectingState -> cancel()

            is SseState.OpenState -> start()

            is SseState.EventState -> when (val item = state.data) {
                is SseEventItem.SseLastIndex -> {
                    // lastIndex is recorded only when the holder reports shouldStop; otherwise
                    // SseLastIndex is ignored and no events are marked stale.
                    if (eventSourceHolder?.shouldStop() == true) {
                        lastIndex = item.lastIndex
                        emit(ChatEvent.SseLastIndexEvent(item.lastIndex))
                    }
                }

                is SseEventItem.Opened -> {
                    // Replacing currentState also makes the local search loop stop, because it
                    // only keeps running while the state is ConnectingEvent.
                    currentState = ChatEvent.OpenedEvent(
                        item.conversationId, item.turnId,
                        item.querySentenceId, item.answerSentenceId, item.timestamp
                    ).code(item.eventIndex)
                    messageInfo.conversationId = item.conversationId
                    messageInfo.turnId = item.turnId
                    messageInfo.querySentenceId = item.querySentenceId
                    messageInfo.answerSentenceId = item.answerSentenceId
                    emit()
                }

                is SseEventItem.WebSearch -> {
                    // Plain search text is shown only before any detail, online search or message;
                    // a null content is skipped.
                    if (!webSearchDetailSeen && !messageReceived && !onlineSearchSeen) {
                        item.content?.also {
                            webSearchStarted = true
                            emit(ChatEvent.SearchMessageEvent(it, true).code(item.eventIndex))
                        }
                    }
                }

                is SseEventItem.WebSearchDetail -> {
                    if (!messageReceived) {
                        item.content?.also {
                            webSearchDetailSeen = true
                            if (webSearchStarted) {
                                // An empty search text with true is sent first to clear a
                                // previously shown WebSearch line, but only if one was shown.
                                emit(ChatEvent.SearchMessageEvent("", true))
                            }
                            emit(ChatEvent.WebSearchDetailEvent(it).code(item.eventIndex))
                        }
                    }
                }

                is SseEventItem.OnlineSearch -> {
                    if (!messageReceived) {
                        // A null result from getRealOnlineSearchDetail drops the item.
                        item.getRealOnlineSearchDetail()?.also {
                            onlineSearchSeen = true
                            if (webSearchStarted) {
                                emit(ChatEvent.SearchMessageEvent("", true))
                            }
                            emit(ChatEvent.OnlineSearchEvent(it).code(item.eventIndex))
                        }
                    }
                }

                is SseEventItem.RefHostName -> {
                    item.content?.also { emit(ChatEvent.RefHostNameEvent(it).code(item.eventIndex)) }
                }

                is SseEventItem.Loading -> {
                    item.placeholderContent?.also {
                        // The placeholder is queued with a null index, and passing false resets
                        // streamEnded.
                        appendPending(listOf(it to null), false)
                    }
                }

                is SseEventItem.DeepThink -> {
                    // DeepThink items without skipButtonVisible are ignored.
                    if (item.skipButtonVisible != null) {
                        emit(ChatEvent.DeepThinkEvent(item))
                    }
                }

                is SseEventItem.SseThinking -> {
                    emit(ChatEvent.ThinkingEvent(item))
                }

                is SseEventItem.Message -> {
                    messageReceived = true
                    // GenerateStartEvent is emitted whenever a Message arrives while the state is
                    // anything other than Message or GenerateStart, for example the first Message
                    // after Opened.
                    when (currentState) {
                        is ChatEvent.MessageEvent, is ChatEvent.GenerateStartEvent -> {

                        }

                        else -> {
                            currentState = ChatEvent.GenerateStartEvent
                            emit()
                        }
                    }
                    "打字机收到message数据：${item.content}".let { if (it.isNotBlank()) Timber.d(it) }

                    val eventIndex = item.eventIndex
                    val integer = lastIndex
                    // Replay fast path. With shouldStop true, lastIndex 10 and an empty queue, a
                    // message with index 7 is emitted at once and markStale flags it. Index 10 is
                    // also emitted at once but not flagged, and index 11 is queued.
                    if (eventSourceHolder?.shouldStop() == true && eventIndex != null && integer != null && eventIndex <= integer && pendingQueue.isEmpty()) {
                        "onWriter，立马输出不暂存在打字机内 - $currentState".let { if (it.isNotBlank()) Timber.i(it) }
                        currentState =
                            ChatEvent.MessageEvent(item.content ?: "").code(eventIndex)
                        emit()
                    } else {
                        // Null content becomes an empty chunk, so its event index still travels
                        // through the queue.
                        appendPending(listOf((item.content ?: "") to item.eventIndex))
                    }
                    // Overwritten by every Message, nulls included; the last message's values end
                    // up in GenerateEndEvent and FinishEvent.
                    coin = item.coin
                    coinErrTextConfig = item.coinErrTextConfig
                }

                is SseEventItem.GenerateEnd -> {
                    // Queues nothing and sets streamEnded, so drainPending emits GenerateEndEvent
                    // only after the text already queued has been written.
                    generateEndIndex = item.eventIndex
                    appendPending(null, true)
                }

                is SseEventItem.TermHighLight -> {
                    // Mutates each highlight item in place before it is emitted.
                    item.content?.forEach {
                        it.type = HighLightType.baike
                    }
                    emit(ChatEvent.TermHighLightEvent(item.content).code(item.eventIndex))
                }

                is SseEventItem.MarkingHighLight -> {
                    item.content?.forEach {
                        it.type = HighLightType.marking
                    }
                    emit(ChatEvent.MarkingHighLightEvent(item.content).code(item.eventIndex))
                }

                is SseEventItem.XbbEvent -> {
                    // Only the latest non-null XbbEvent content is kept.
                    item.content?.also { xbbBot = it }
                }

                is SseEventItem.SuggestedQuestions -> {
                    // Suggestions keep accumulating until the FinishEvent.
                    appendSuggestions(item.content, item.sqs)
                }

                is SseEventItem.HtmlCodeBlock -> {
                    // The UI is told first, then the flag switches drainPending into whole-queue
                    // batches.
                    item.whiteBoardEnabled?.also {
                        emit(
                            ChatEvent.SseEventExtraEvent(
                                whiteBoardEnabled = it
                            ).code(item.eventIndex)
                        )
                        whiteBoardEnabled = it
                    }
                }

                is SseEventItem.AnswerVisualization -> {
                    item.content?.also {
                        emit(
                            ChatEvent.SseEventExtraEvent(
                                answerVisualization = it
                            ).code(item.eventIndex)
                        )
                    }
                }

                is SseEventItem.AgentThinking -> {
                    // Agent thinking is shown only before any message and only for a known stage.
                    if (!messageReceived && !item.isUnknownStage()) {
                        emit(ChatEvent.AgentThinkingEvent(item).code(item.eventIndex))
                    }
                }

                is SseEventItem.ChatSuggestionCard -> {
                    if (item.chatCardInfo != null) {
                        appendChatSuggestionCard(item)
                    }
                }

                is SseEventItem.AdLoad -> {
                    emit(
                        ChatEvent.AdLoadEvent(item.showType, item.adPayload, item.adExt)
                            .code(item.eventIndex)
                    )
                }

                is SseEventItem.SuggestionImageGenerate -> {
                    // Both content and botId must be non-empty before the card is kept.
                    val c = item.content
                    if (!c.isNullOrEmpty() && !item.botId.isNullOrEmpty()) {
                        appendImageGenerate(item)
                    }
                }

                is SseEventItem.MusetOperation -> {
                    // This return leaves onEvent, which is fine because the emit below is the
                    // branch's only remaining work.
                    if (item.toolName.isNullOrBlank()) return
                    emit(ChatEvent.MusetOperationEvent(item).code(item.eventIndex))
                }

                is SseEventItem.WritingToolUse -> {
                    // Anything but exactly true, including null, suppresses writing-tool events.
                    if (writingToolEnabled != true) return
                    if (item.wrapperId.isNullOrBlank()) return
                    emit(ChatEvent.WritingToolUseEvent(item).code(item.eventIndex))
                }

                is SseEventItem.Banned -> appendBanned(item)

                is SseEventItem.Error -> appendError(item)

                is SseEventItem.Close -> {
                    // Close does not finish at once; drainPending finishes after the queue is
                    // empty, so all queued text is still written first.
                    closeEventIndex = item.eventIndex
                    terminalState = Signal.Close
                }

                else -> {}
            }

            is SseState.ClosedState -> {
                "打字机收到SSE-Closed".let { if (it.isNotBlank()) Timber.d(it) }
                // Same as Close, but closeEventIndex stays untouched.
                terminalState = Signal.Close
            }

            is SseState.FailureState -> {
                "打字机收到SSE-Failure 通知".let { if (it.isNotBlank()) Timber.d(it) }
                // A canceled holder yields Notice and any other failure yields Problem. Either way
                // the writer finishes at once, and text still queued is never emitted.
                failWith(
                    if (eventSourceHolder?.isCanceled() == true) Signal.Notice(state.failureMsg)
                    else Signal.Problem(state.failureMsg)
                )
            }

            else -> {}
        }
    }

    /**
     * 写入下一批待写文本；队列排空且生成已结束时发 [ChatEvent.GenerateEndEvent]，
     * 已有终态且队列排空时收尾。
     *
     * @return true 表示已收尾
     */
    private suspend fun drainPending(): Boolean {
        // Each tick writes at most one message: a single chunk, or in whiteboard mode all queued
        // chunks merged.
        if (!pendingQueue.isEmpty()) {
            // Merges every queued chunk, keeping the last non-null index.
            // ("a",3),("b",null),("c",5) becomes "abc" with index 5, and ("a",3),("b",null)
            // becomes "ab" with index 3.
            val message = if (whiteBoardEnabled) {
                val list = ArrayList<Pair<String, Int?>>()
                pendingQueue.drainTo(list)
                var eventIndex: Int? = null
                val joinToString = list.joinToString("") {
                    it.second?.also { second -> eventIndex = second }
                    it.first
                }
                joinToString to eventIndex
            } else pendingQueue.poll()
            message?.also { (text, index) ->
                withContext(Dispatchers.Main) {
                    currentState = ChatEvent.MessageEvent(text).code(index)
                    "onWriter - $currentState".let { if (it.isNotBlank()) Timber.i(it) }
                    emit()
                }
            }
        }
        // Checked after writing, so GenerateEndEvent follows the last chunk in the same tick;
        // generateEnd's guard stops repeats on later ticks.
        if (streamEnded && pendingQueue.isEmpty()) {
            withContext(Dispatchers.Main) {
                generateEnd()
            }
        }

        // Local copy so the null check below smart-casts.
        val terminalState = terminalState
        // A terminal state waits until the queue is empty; returning false makes the loop delay
        // before the next tick.
        if (terminalState == null || !pendingQueue.isEmpty()) {
            return false
        }
        "EndOrErr: 主动释放".let { if (it.isNotBlank()) Timber.d(it) }
        withContext(Dispatchers.Main) {
            finish()
        }
        // finish calls destroy, which cancels pollingJob, so the loop in start ends instead of
        // spinning without delay.
        return true
    }

    /** 事件序号早于 [lastIndex] 时标记为陈旧；终态、错误和封禁事件除外。 */
    private fun markStale(d1: ChatEvent) {
        // Compared strictly, so an event whose index equals lastIndex is never flagged.
        val eventIndex = d1.message
        val lastIndex = lastIndex
        if (eventIndex != null && lastIndex != null && eventIndex < lastIndex) {
            // Finish, Error and Banned events are never flagged, so terminal outcomes always reach
            // the UI unmarked.
            if (d1 !is ChatEvent.FinishEvent && d1 !is ChatEvent.ErrorEvent && d1 !is ChatEvent.BannedEvent) {
                d1.flag(true)
            }
        }
    }

    /**
     * 向 UI 发送 [ChatEvent.GenerateEndEvent]，携带已缓存的 coin 负载。
     */
    private fun generateEnd() {
        // Guards against repeats: after the stream ends, every tick reaches here, but the state
        // stays GenerateEndEvent until new text replaces it.
        if (currentState !is ChatEvent.GenerateEndEvent) {
            currentState = ChatEvent.GenerateEndEvent(
                "", coin
            ).code(generateEndIndex).coinErrTextConfig(coinErrTextConfig)
            "onWriter generateEnd".let { if (it.isNotBlank()) Timber.d(it) }
            emit()
            generateEnded = true
        }
    }

    /**
     * 停止打字机并以 [signal] 立即收尾。
     */
    private fun failWith(signal: Signal) {
        // Destroys first so polling and later onEvent calls stop. Unlike finish, this FinishEvent
        // carries no coin, close index or coinErrTextConfig.
        if (destroyed) return
        destroy()
        currentState =
            ChatEvent.FinishEvent(
                "", suggestions, xbbBot, extraItems, messageInfo = messageInfo,
                chatSuggestionCard = chatSuggestionCard, imageGenerates = imageGenerates
            ).status(signal)
        "TypeWriter failure: $currentState".let { if (it.isNotBlank()) Timber.d(it) }
        emit()
    }

    /**
     * 连接打开后启动轮询，每 [POLL_INTERVAL_MS] 毫秒写入一次待写队列。
     */
    override fun start() {
        // Once destroyed, no polling coroutine is launched.
        if (destroyed) return
        "TypeWriter start 轮询pollingTask".let { if (it.isNotBlank()) Timber.d(it) }
        // Runs in its own scope on Default; the only way it is cancelled is destroy through
        // pollingJob.
        val job = CoroutineScope(Dispatchers.Default).launch {
            while (isActive) {
                // The delay is skipped when drainPending has finished the writer.
                if (!drainPending()) delay(POLL_INTERVAL_MS)
            }
        }
        pollingJob = job
        job.invokeOnCompletion { "打字机  协程-关闭".let { if (it.isNotBlank()) Timber.w(it) } }
    }

    /**
     * 缓存生图卡片，随终态事件下发。
     */
    private fun appendImageGenerate(generate: SseEventItem.SuggestionImageGenerate) {
        if (destroyed) return
        "TypeWriter append suggestion image generate: $generate".let { if (it.isNotBlank()) Timber.d(it) }
        // Cards accumulate without deduplication.
        imageGenerates.add(generate)
    }

    /** 消息被封禁：停止打字机并下发封禁事件。 */
    private fun appendBanned(banned: SseEventItem.Banned) {
        if (destroyed) return
        // Destroys before emitting, so queued text is dropped and no FinishEvent follows.
        destroy()
        currentState = ChatEvent.BannedEvent(banned.content, messageInfo).code(banned.eventIndex)
        "TypeWriter banned: $currentState".let { if (it.isNotBlank()) Timber.d(it) }
        emit()
    }

    /** 停止打字机并把错误作为事件发给 UI。 */
    private fun appendError(error: SseEventItem.Error) {
        if (destroyed) return
        // Same pattern as appendBanned: queued text is dropped and ErrorEvent is the last event.
        destroy()
        currentState =
            ChatEvent.ErrorEvent(error.code, error.message, messageInfo).code(error.eventIndex)
                .toast(error.toast)
        "TypeWriter error: $currentState".let { if (it.isNotBlank()) Timber.d(it) }
        emit()
    }

    /** 只保留第一张建议卡片。 */
    private fun appendChatSuggestionCard(card: SseEventItem.ChatSuggestionCard) {
        if (destroyed) return
        // Only the first card is kept; later ones are ignored.
        if (chatSuggestionCard != null) return
        "TypeWriter append chat suggestion card: $card".let { if (it.isNotBlank()) Timber.d(it) }
        chatSuggestionCard = card
    }

    private fun appendSuggestions(
        xbb: String?, question: List<String>?
    ) {
        if (destroyed) return
        "TypeWriter append SQ: $xbb".let { if (it.isNotBlank()) Timber.d(it) }
        // The xbb text goes in first, then the question list, in arrival order.
        xbb?.also { this@TypeWriter.suggestions.add(it) }
        question?.also { this@TypeWriter.suggestions.addAll(it) }
    }

    /**
     * 把文本块放入待写队列。
     *
     * @param segment 待写文本块及其事件序号；为 null 时只更新 [streamEnd]
     * @param streamEnd 为 true 表示生成已结束
     */
    private fun appendPending(
        segment: List<Pair<String, Int?>>?, streamEnd: Boolean = false
    ) {
        "TypeWriter append: $segment".let { if (it.isNotBlank()) Timber.d(it) }
        // Logging happens before the destroyed check, so dropped segments are still logged.
        if (destroyed) return
        // 入队，由轮询协程按 POLL_INTERVAL_MS 写入 UI
        if (!segment.isNullOrEmpty()) {
            pendingQueue.addAll(segment)
        }
        // Plain overwrite, not OR: only a call with true leaves it set.
        streamEnded = streamEnd
    }

    /**
     * 按 [terminalState] 收尾，下发 [ChatEvent.FinishEvent]。
     */
    private fun finish(text: String = "") {
        // The status falls back to Close when terminalState is null; coin, close index and
        // coinErrTextConfig are attached here.
        if (destroyed) return
        destroy()
        currentState =
            ChatEvent.FinishEvent(
                text, suggestions, xbbBot, extraItems, messageInfo = messageInfo,
                chatSuggestionCard = chatSuggestionCard, imageGenerates = imageGenerates
            )
                .status(terminalState ?: Signal.Close).code(closeEventIndex)
                .coinErrTextConfig(coinErrTextConfig)
                .coin(coin)
        "TypeWriter finish: $currentState".let { if (it.isNotBlank()) Timber.d(it) }
        emit()
    }

    /**
     * 把 [event]（为 null 时用 [currentState]）贴上 [chatTimeId] 后回调给监听者。
     */
    private fun emit(event: ChatEvent? = null) {
        (event ?: currentState).text(chatTimeId).apply {
            // Every outgoing event passes through markStale after being tagged with chatTimeId.
            markStale(this)
            "TypeWriter callback: $this".let { if (it.isNotBlank()) Timber.d(it) }
            // The listener is called on the caller's thread: Main from the polling and local
            // search loops, and whichever thread calls onEvent otherwise.
            writerListener.onEvent(this)
        }
    }

    /**
     * Idempotent. It cancels only pollingJob; the local search coroutine ends on its own once it
     * sees destroyed or a non-Connecting state.
     */
    fun destroy() {
        if (destroyed) return
        destroyed = true
        pollingJob?.cancel()
        pollingJob = null
        "TypeWriter destroy".let { if (it.isNotBlank()) Timber.d(it) }
    }

    override fun isActive(): Boolean {
        return destroyed
    }

    override fun cancel() {
        if (destroyed) return
        // With no pollTexts, nothing is started.
        if (pollTexts?.isNotEmpty() == true) {
            "打字机启动本地搜索语".let { if (it.isNotBlank()) Timber.d(it) }
            CoroutineScope(Dispatchers.Main).launch {
                // Waits 2 s first; if the state has left ConnectingEvent by then, nothing is
                // shown.
                delay(LOCAL_SEARCH_DELAY_MS)
                if (currentState !is ChatEvent.ConnectingEvent) return@launch
                while (this.isActive) {
                    "本地搜索语  协程-轮询中".let { if (it.isNotBlank()) Timber.w(it) }
                    // Every 3 s emits the next local text with false while still connecting and
                    // not destroyed.
                    if (!destroyed && currentState is ChatEvent.ConnectingEvent) {
                        emit(ChatEvent.SearchMessageEvent(nextText(), false))
                        delay(LOCAL_SEARCH_INTERVAL_MS)
                        continue
                    }
                    // When the state moved on to Opened without a web search, an empty text with
                    // true clears the local line; other states just end the loop.
                    if (currentState is ChatEvent.OpenedEvent && !webSearchStarted) {
                        emit(ChatEvent.SearchMessageEvent("", true))
                    }
                    this.cancel()
                }
            }.invokeOnCompletion { "本地搜索语  协程-关闭".let { if (it.isNotBlank()) Timber.w(it) } }
        }
    }

    /** 对话 id 缺失或为全零占位时返回 true。 */
    override fun isStopped(): Boolean {
        return conversationId.isNullOrEmpty() || conversationId == "00000000-0000-0000-0000-000000000000"
    }

    /**
     * Destroys first; a null signal stops silently without a FinishEvent.
     */
    override fun stop(signal: Signal?) {
        if (destroyed) return
        destroy()
        signal ?: return
        currentState =
            ChatEvent.FinishEvent(
                "", suggestions, xbbBot, extraItems, messageInfo = messageInfo,
                chatSuggestionCard = chatSuggestionCard, imageGenerates = imageGenerates
            )
                .status(signal)
        emit()
    }

    /** 取下一个本地搜索语，超出末尾时回到开头循环；[pollTexts] 为空时返回空串。 */
    private fun nextText(): String {
        // Wraps around: with ["a","b"] the calls return "a", "b", then index 2 misses, resets and
        // returns "a" with index 1. An empty list yields "".
        val text = pollTexts?.getOrNull(pollIndex++) ?: run {
            pollIndex = 0
            pollTexts?.let {
                pollIndex = 1
                it.getOrNull(0)
            }
        }
        return text ?: ""
    }

    companion object {
        /** 轮询待写队列的节拍(毫秒)。 */
        const val POLL_INTERVAL_MS = 40L

        const val BATCH_SIZE = 2

        /** 本地搜索语首次推出前的等待(毫秒)。 */
        const val LOCAL_SEARCH_DELAY_MS = 2000L

        /** 本地搜索语循环推送的节拍(毫秒)。 */
        const val LOCAL_SEARCH_INTERVAL_MS = 3000L

        @Deprecated("wxb已放入appConfig配置")
        fun legacyInit() {
        }
    }
}
