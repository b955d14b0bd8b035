/*
 * Fetches an AI answer over SSE and applies the resulting stream events to the in-memory chat
 * list. sendQuestion and startChatPolling both call setupSseWriter and then startSseConnection.
 * setupSseWriter installs a TypeWriter and rebuilds the listener list. startSseConnection opens an
 * EventSource through the factory, with a ChatSseListener built on this view model. States passed
 * to dispatchSseState go to each listener in order, and the first listener forwards them to the
 * writer. The writer's ChatEvents are applied by dispatchStatusEvent to the
 * QuestionData/AnswerData matched by timeId in chatDataList, and are then posted to
 * chatStateLiveData unless flagged. After a two-second delay, process-lifecycle and network
 * callbacks are registered so an unfinished answer can be resumed by polling; onCleared removes
 * them.
 */
package com.ixvatia.chat.ui.chat.vm

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.google.gson.Gson
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.chat.R
import com.ixvatia.chat.analytics.ChatAnalytics
import com.ixvatia.chat.analytics.ChatAnswerReporter
import com.ixvatia.chat.analytics.UploadFailureReason
import com.ixvatia.chat.data.chat.AnswerData
import com.ixvatia.chat.data.chat.AnswerFinishStatus
import com.ixvatia.chat.data.chat.AnswerStatus
import com.ixvatia.chat.data.chat.ChatData
import com.ixvatia.chat.data.chat.ChatHistoryTranslate
import com.ixvatia.chat.data.chat.ChatItem
import com.ixvatia.chat.data.chat.ChatItemBase
import com.ixvatia.chat.data.chat.ChatQuestionRefer
import com.ixvatia.chat.data.chat.ChatWbLiveData
import com.ixvatia.chat.data.chat.QuestionData
import com.ixvatia.chat.data.chat.QuestionStatus
import com.ixvatia.chat.data.chat.hasValidUrlInfoSize
import com.ixvatia.chat.data.chat.obtainSSEAttachmentData
import com.ixvatia.chat.data.repository.ChatRepositoryImplV2
import com.ixvatia.chat.data.repository.XiaobaiProPortfolioRepository
import com.ixvatia.chat.event.ChatConversationEvent
import com.ixvatia.chat.utils.ErrorQuestionCache
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.model.Page
import com.ixvatia.model.chat.BotItem
import com.ixvatia.sse.EventSourceHolder
import com.ixvatia.sse.SseEventCallback
import com.ixvatia.sse.SseEventSourceFactory
import com.ixvatia.sse.SseState
import com.ixvatia.sse.data.ChatCardType
import com.ixvatia.sse.data.MusetEditor
import com.ixvatia.sse.data.MusetHistoryTranslate
import com.ixvatia.sse.data.SSEPollingReq
import com.ixvatia.sse.data.SSEReq
import com.ixvatia.sse.data.SseEventItem
import com.ixvatia.sse.data.Thinking
import com.ixvatia.sse.data.WritingToolUseItem
import com.ixvatia.sse.data.upsertMusetOperation
import com.ixvatia.sse.writer.StreamWriter
import com.ixvatia.sse.writer.StreamWriter.ChatEvent
import com.ixvatia.sse.writer.TypeWriter
import com.ixvatia.wanyu.http.internal.ApiConfigHolder
import com.ixvatia.wanyu.http.internal.NetInterceptor
import com.ixvatia.wanyu.data.BaseResponse
import app.loading.LocalLoadingNode
import debug.DebugConfig
import util.UrlExtractor
import app.config3.RemoteConfig
import logging.AppLogger
import coin.CoinServiceProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.jvm.internal.Ref
import okhttp3.Response
import okhttp3.sse.EventSource
import timber.log.Timber
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

/**
 * 通过 SSE 拉取 AI 回答，并通过打字机把事件同步到聊天数据
 *
 */
class ChatViewModelV2 constructor(
    internal val chatRepositoryV2: ChatRepositoryImplV2,
    private val sseRepository: SseEventSourceFactory,
) : ViewModel() {

    /**
     * Turned on by startSseConnection when a request's modelId matches its literal, and never
     * turned off here. Every later request from this view model, polling ones included, then takes
     * the workspace/editor path and the musetSseUrl endpoint.
     */
    var xiaobaiProMode = false

    /**
     * Source most recently opened by startSseConnection; cancelled by both stop methods and by
     * onCleared. Only one source is remembered at a time.
     */
    private var eventSource: EventSource? = null
    /**
     * Writer for the current question; setupSseWriter stops the previous one before replacing it,
     * and isPollingEligible and stopActiveSse read its isActive state.
     */
    private var sseWriter: StreamWriter? = null

    internal val tag = "ChatViewModelV2"

    /**
     * Ordered conversation items. Lookups by timeId scan from the end, and tryChatPolling treats
     * the last two entries as the current question/answer pair. dispatchStatusEvent mutates items
     * in place and may remove an answer that never connected.
     */
    val chatDataList = mutableListOf<ChatData>()
    /**
     * Written only from the writer callback in setupSseWriter through value assignment, which
     * LiveData requires to happen on the main thread.
     */
    private val stateLiveData = MutableLiveData<ChatEvent>()

    /**
     * Both observer fields stay null until the delayed init coroutine runs registerListeners; they
     * are kept so onCleared can detach exactly these instances.
     */
    private var lifecycleObserver: LifecycleEventObserver? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    /**
     * Outbound hooks for URL fetch results, coin changes and chat-card updates, and the source of
     * the current page for reporting. Every use is null-safe, so leaving it unset just skips those
     * calls.
     */
    var pollingCallback: ChatAnalytics? = null

    /** UI layer observes ChatEvent updates via this LiveData. */
    val chatStateLiveData: MutableLiveData<ChatEvent> = stateLiveData

    /** Private conversation mode */
    var privacyMode: Boolean = false
    /**
     * An event whose cId equals this id is marked private by postConversationEvent even when
     * privacyMode is false.
     */
    var privacyConversationId: String? = null

    /**
     * Set from outside. While true and the answer has whiteBoardEnabled, each dispatched event
     * emits a ChatWbLiveData snapshot; it resets itself once the answer ends or a whiteBoardUrl is
     * present.
     */
    var whiteBoardPending = false

    /** 当前发送问题的协程任务 */
    private var sseJob: Job? = null

    /**
     * Computed per request and stamped into every ChatConversationEvent posted while that request
     * runs; startChatPolling always resets it to false.
     */
    var newSession = false
        private set

    /**
     * Built on first use by sseGsonFactory and handed to the source factory for both normal and
     * polling connections.
     */
    internal val gson: Gson by lazy(sseGsonFactory)

    /**
     * Keys for ErrorQuestionCache. recordError uses sourceId with the conversation id when a
     * stream opens; clearError uses sourceId and sourceTag with the question text on a detected
     * network failure.
     */
    var sourceId: String = ""
    var sourceTag: String = ""

    /**
     * Rebuilt by every setupSseWriter call, first with the writer bridge and then with a
     * ChatAnswerReporter. dispatchSseState walks it in that order, and stopSseRequest empties it
     * so later states reach no one.
     */
    private val sseListeners = ArrayList<SseEventCallback>()

    /** 每次提问最多处理的链接数 */
    private var maxUrlCount = 3

    init {
        viewModelScope.launch {
            // The delay runs inside viewModelScope, so a view model cleared within two seconds
            // never registers anything, and onCleared then finds both observer fields null.
            delay(2000)
            registerListeners()
        }
    }

    /** 链接解析结果缓存：url -> 解析内容 */
    internal val urlInfoCache by lazy { ConcurrentHashMap<String, String>() }

    /**
     * 创建新会话
     */
    suspend fun createConversation(userId: String, botId: String): String? {
        // Blank ids return null without any network call.
        if (userId.isBlank() || botId.isBlank()) {
            return null
        }

        return try {
            // Null covers every failure: a non-Success result, a body whose isSuc is false, a
            // blank id, or any thrown exception.
            val result = chatRepositoryV2.newConversation(userId, botId)
            if (result is ApiResult.Success<BaseResponse<String>> && result.body.isSuc()) {
                // For example, a successful body whose data is "  " still yields null through
                // takeIf.
                result.body.data.takeIf { it.isNotBlank() }
            } else {
                null
            }
        } catch (e: Exception) {
            // The exception is printed and swallowed; callers only ever see null.
            e.printStackTrace()
            null
        }
    }

    /**
     * 找到聊天数据列表中指定时间戳标识 id 的聊天项
     * @param timeId 用户提问发送时的时间戳，作为每个提问消息唯一标识，AI 回答时也会使用这个 id
     */
    inline fun <reified T : ChatData> findChatDataByTimeId(timeId: String): T? {
        // Inline and reified so the is T check works at runtime. The caller picks QuestionData or
        // AnswerData, so the same timeId can match one item of each type.
        if (chatDataList.isEmpty()) {
            return null
        }
        // 查找列表最后一个消息
        for (i in chatDataList.lastIndex downTo 0) {
            // Scans newest-first, so if several items of type T share the timeId, the latest one
            // wins.
            val chatData = chatDataList[i]
            if (chatData.timeId == timeId && chatData is T) {
                return chatData
            }
        }
        return null
    }

    /** 构建取消状态，可附带响应码和异常 */
    internal fun buildCancelState(code: Int? = null, error: Throwable? = null): SseState.FailureState {
        // Both Int positions are fixed at -1. code and error stay null unless passed, and neither
        // job-cancel path here passes them.
        return SseState.FailureState(
            StringUtils.getString(R.string.chat_sse_cancel_msg),
            -1,
            -1,
            code,
            error
        )
    }

    /** 经 LocalLoadingNode 处理后的内容 */
    fun ChatItemBase.getPlainContents(): String? = LocalLoadingNode.stripLoadingBlock(contents)

    /** 经 LocalLoadingNode 处理后的原始内容 */
    fun ChatItemBase.getPlainOriginContents(): String? = LocalLoadingNode.stripLoadingBlock(originContents)

    /**
     * Called once, from init after the delay; stores both observers so onCleared can detach them.
     */
    private fun registerListeners() {
        // 监听应用前后台事件，回到前台时尝试轮询
        lifecycleObserver = LifecycleEventObserver { _: LifecycleOwner, event: Lifecycle.Event ->
            ("ChatPolling Listener: ProcessLifecycleOwner ${event.name}").let { if (it.isNotBlank()) Timber.i(it) }

            // While offline, every lifecycle event is ignored; the network callback's onAvailable
            // can start an attempt later.
            if (!NetworkUtils.isConnected()) {
                return@LifecycleEventObserver
            }

            // Only ON_RESUME of the whole process, meaning the app returning to the foreground,
            // starts an InitialPollingAttempt, and it runs on Main.
            if (event == Lifecycle.Event.ON_RESUME) {
                viewModelScope.launch(Dispatchers.Main) {
                    InitialPollingAttempt(this@ChatViewModelV2).run()
                }
            }
        }.also {
            // Added to the process-wide lifecycle, which outlives this view model, so onCleared
            // must remove it.
            ProcessLifecycleOwner.get().lifecycle.addObserver(it)
        }
        // 监听网络状态
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            // onAvailable can fire once for each network that satisfies the request, and each call
            // launches its own ChatPollingNetworkCallback run.
            override fun onAvailable(network: Network) {
                viewModelScope.launch(Dispatchers.Main) {
                    ChatPollingNetworkCallback(this@ChatViewModelV2).run()
                }
            }

            override fun onLost(network: Network) {
                ("network onLost").let { if (it.isNotBlank()) Timber.d(it) }
            }

            override fun onCapabilitiesChanged(
                network: Network, networkCapabilities: NetworkCapabilities,
            ) {
                // 网络能力有变化时回调，比如从 wifi 切换到 蜂窝网络，或者 蜂窝网络没网了再切换到 wifi
            }
        }.also { callback ->
            //定义网络请求
            val networkRequest = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
            // Uses the application context from BaseApp rather than any screen's context.
            val connectivityManager =
                BaseApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // A registration failure is only logged. networkCallback stays set, so onCleared will
            // still try to unregister it and catch the resulting exception.
            try {
                //注册网络监听
                connectivityManager.registerNetworkCallback(networkRequest, callback)
            } catch (e: RuntimeException) {
                e.printStackTrace()
                ("Failed to register network callback").let { if (it.isNotBlank()) Timber.d(it) }
            }

        }
    }

    /**
     * sseJob lives in viewModelScope, which the framework cancels on clear, so only the
     * EventSource and the two observers need explicit teardown here.
     */
    override fun onCleared() {
        super.onCleared()

        // 关闭仍在进行的 SSE 连接
        eventSource?.cancel()
        // 移除生命周期监听
        lifecycleObserver?.let { ProcessLifecycleOwner.get().lifecycle.removeObserver(it) }
        // 移除网络监听
        networkCallback?.let { callback ->
            val connectivityManager =
                BaseApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            try {
                // An unregister that throws RuntimeException is logged and otherwise ignored.
                connectivityManager.unregisterNetworkCallback(callback)
            } catch (e: RuntimeException) {
                e.printStackTrace()
                ("Failed to unregister network callback").let { if (it.isNotBlank()) Timber.d(it) }
            }
        }
    }

    /** 发送会话事件，附带隐私模式标记 */
    fun postConversationEvent(event: ChatConversationEvent) {
        val bus = z10.c_2.f()
        // The private flag is true when the whole model is in privacy mode or the event's cId
        // matches privacyConversationId. For example, privacyMode=false,
        // privacyConversationId="c1" and event cId "c1" gives true.
        event.isPrivacyMode = privacyMode || (privacyConversationId != null && event.cId == privacyConversationId)
        bus.q(event)
    }

    /**
     * 提取提问中的链接，结合缓存与抓取结果写入请求的附件信息
     */
    private suspend fun prepareAttachmentUrls(req: SSEReq) {
        ("sendQuestionMsg>>>obtainUrlInfoToReq start>>>").let { if (it.isNotBlank()) Timber.d(it) }
        // Only links matching the remote urlPattern count. No matches leaves req.attachmentInfo
        // untouched and reports nothing.
        val urls = UrlExtractor.extractUrls(req.query, RemoteConfig.urlPattern)
        if (urls.isEmpty()) {
            ("sendQuestionMsg>>>fetchUrlData. size 0").let { if (it.isNotBlank()) Timber.d(it) }
            return
        }
        // Upper bound for fetching, in the milliseconds that withTimeoutOrNull takes.
        val timeout = RemoteConfig.chatObtainUrlInfoMaxTime
        // LinkedHashMap keeps the links in the order they appear in the question. Each kept url
        // maps to cached content or to an empty string.
        val urlInfoMap = LinkedHashMap<String, String>()
        val noCacheUrls = ArrayList<String>()
        // Only the first maxUrlCount (3) links are kept. For example, five links give at most
        // three entries, while urls.size (5) is what gets reported.
        for (url in urls.take(maxUrlCount)) {
            // A cached entry with empty content is treated as a miss and fetched again.
            if (urlInfoCache.containsKey(url)) {
                val cached = urlInfoCache[url]
                if (!cached.isNullOrEmpty()) {
                    urlInfoMap[url] = cached
                    ("sendQuestionMsg>>>has cache. url:$url").let { if (it.isNotBlank()) Timber.d(it) }
                    continue
                }
            }
            noCacheUrls.add(url)
            // The empty entry keeps the url in the attachment even when fetching is disabled,
            // times out or fails.
            urlInfoMap[url] = ""
            ("sendQuestionMsg>>>no cache. url:$url").let { if (it.isNotBlank()) Timber.d(it) }
        }
        // With fetching disabled remotely, the whole cache is dropped. The request carries only
        // the cached and empty entries, and no result is reported.
        if (!RemoteConfig.chatObtainUrlInfoEnable) {
            ("sendQuestionMsg>>>chatObtainUrlInfoDisabled==false").let { if (it.isNotBlank()) Timber.d(it) }
            urlInfoCache.clear()
            req.attachmentInfo = obtainSSEAttachmentData(req.attachmentInfo, urlInfoMap)
            return
        }
        // 标记抓取是否已进入上传阶段，用于区分超时原因
        val uploading = Ref.BooleanRef()
        // The BooleanRef is shared with FetchAndUploadUrlsAction, so its value is still readable
        // after a timeout. A null result means the timeout hit; whatever urlInfoMap holds at that
        // moment is still attached below.
        val result = withTimeoutOrNull(timeout) {
            FetchAndUploadUrlsAction(noCacheUrls, uploading, urlInfoMap, this@ChatViewModelV2).run()
        }
        if (result == null) {
            ("sendQuestionMsg>>>obtainUrlInfoToReq timeout:$timeout").let { if (it.isNotBlank()) Timber.d(it) }
        }
        req.attachmentInfo = obtainSSEAttachmentData(req.attachmentInfo, urlInfoMap)
        ("sendQuestionMsg>>>obtainUrlInfoToReq end>>>${req.attachmentInfo?.url}").let {
            if (it.isNotBlank()) Timber.d(it)
        }
        // Success means hasValidUrlInfoSize counts at least one url with usable content in the
        // request.
        val validSize = hasValidUrlInfoSize(req)
        val success = validSize > 0
        // On failure, the reason depends on the timeout and the upload stage. A timeout with
        // uploading set gives failTimeoutUpload, and a timeout without it gives
        // failTimeoutCrawler. Finishing in time with nothing valid gives failCrawlerEmpty. On
        // success the reason is null.
        val reason = if (!success) {
            if (result == null) {
                if (uploading.element) UploadFailureReason.failTimeoutUpload else UploadFailureReason.failTimeoutCrawler
            } else {
                UploadFailureReason.failCrawlerEmpty
            }
        } else {
            null
        }
        pollingCallback?.reportUrlInfoResult(success, reason, urls.size, validSize)
    }

    /** 将 SSE 状态分发给所有监听器 */
    internal fun dispatchSseState(state: SseState<SseEventItem>, eventSource: EventSource?, isPolling: Boolean = false) {
        // The holder carries the source and the polling flag to every listener.
        val holder = EventSourceHolder(eventSource, isPolling)
        // Launched on viewModelScope's Main dispatcher, so listeners and the writer run on Main
        // whatever the caller's thread. Nothing is delivered once the scope is cancelled.
        viewModelScope.launch {
            for (listener in sseListeners) {
                listener.onEvent(state, holder)
            }
        }
    }

    /** 从响应体解析错误码并交给错误处理 */
    internal fun parseErrorCode(response: Response?): Int? {
        // Returns null when there is no response, no body, no parseable code, or reading fails.
        var code: Int? = null
        if (response != null) {
            try {
                val body = response.body
                if (body != null) {
                    // OkHttp's string() consumes the body, so it cannot be read again afterwards.
                    val content = body.string()
                    code = NetInterceptor.parseApiCode(content)
                    if (code != null) {
                        // A parsed code is also forwarded, with the parsed message, to
                        // NetInterceptor's shared error handling before it is returned.
                        NetInterceptor.dealNeedErrorCode(code, NetInterceptor.parseMsg(content))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return code
    }

    // =========================================================================
    // sendQuestion — SSE request kickoff
    // =========================================================================

    /**
     * 发送提问触发 SSE 请求
     */
    fun sendQuestion(
        cId: String? = null,
        req: SSEReq,
        qaTriple: Triple<ChatItem, ChatItem, String>,
        botItem: BotItem,
        isLocalNewSession: Boolean = false,
    ) {
        ("sendQuestionMsg>>>").let { if (it.isNotBlank()) Timber.d(it) }

        // 判断是否为新会话
        newSession = isLocalNewSession || cId.isNullOrBlank() || cId == "00000000-0000-0000-0000-000000000000"

        // 准备打字机
        setupSseWriter(qaTriple, botItem, cId)

        // 启动可取消的协程任务
        sseJob = viewModelScope.launch {
            // 1. connectAI状态更新-开始请求
            dispatchSseState(SseState.ConnectingState, null)

            // 2. 提取 URL 并附加附件
            prepareAttachmentUrls(req)
            ("sendQuestionMsg>>>connectBotEventSource").let { if (it.isNotBlank()) Timber.d(it) }

            // Runs in the same job after URL preparation, so cancelling sseJob while links are
            // being fetched stops the connection from ever opening.
            startSseConnection(cId, req, null)
        }.also { sseJob = it }
        // A cancelled job pushes a cancel FailureState through the listeners; normal completion
        // and other failures dispatch nothing here. After stopSseRequest the list is empty, so
        // this state reaches no listener.
        sseJob?.invokeOnCompletion { throwable ->
            when (throwable) {
                is CancellationException -> {
                    ("sendQuestionMsg>>>sendQuestionMsgJob was cancelled").let { if (it.isNotBlank()) Timber.d(it) }
                    dispatchSseState(buildCancelState(), null)
                }
                else -> {}
            }
        }
    }

    // =========================================================================
    // dispatchStatusEvent — ChatEvent → ChatItem mutation bridge
    // =========================================================================

    /**
     * 把各种包装的打字机事件 [ws] 对应更新到聊天数据模型，后续 UI 层直接更新聊天项数据到 UI
     */
    private fun dispatchStatusEvent(ws: ChatEvent) {
        // 1. 找到当前回答对应的提问和回答项
        val questionData = findChatDataByTimeId<QuestionData>(ws.text)
        // Both lookups match ws.text against timeId. Either result may be null, and most branches
        // then do nothing.
        val answerData = findChatDataByTimeId<AnswerData>(ws.text)

        // 2. 处理请求连接前 SSE 连接事件
        if (ws is ChatEvent.ConnectingEvent) {
            // 2.1 标记状态为 connect
            answerData?.curChatItem()?.answerStatus = AnswerStatus.connect
        } else if (ws is ChatEvent.SseLastIndexEvent) {
            // Stores the server's latest event index, which is separate from lastEventIndexLocal,
            // set at the end of this method.
            answerData?.curChatItem()?.lastEventIndexServer = ws.lastIndexValue
        }
        // 3. SSE连接已经成功，回填对应的数据
        else if (ws is ChatEvent.OpenedEvent) {
            // 数据回填
            // 初始化这个问答的填充内容为空白串
            writeBackChatInfo(ws, questionData, answerData)
            // After the write-back, the text is reset to empty so appends start fresh. The
            // timestamp used by the polling age check is also set.
            answerData?.curChatItem()?.let {
                it.contents = ""
                it.originContents = ""
                it.timestamp = ws.timestampValue
            }
            // Records the conversation under sourceId in ErrorQuestionCache as soon as the stream
            // opens; a null id is recorded as an empty string.
            ErrorQuestionCache.recordError(sourceId, ws.conversationIdValue.orEmpty())

            // Type 1 marks an opened conversation and carries its timestamp; the finish, banned
            // and error branches post type 2 with a null timestamp.
            postConversationEvent(ChatConversationEvent(ws.conversationIdValue, ws.timestampValue, 1, newSession))
        }
        // 4. 开始联网搜索
        else if (ws is ChatEvent.SearchMessageEvent) {
            ("Status.search: ${ws.contentValue}").let { if (it.isNotBlank()) AppLogger.log(it, tag) }
            // 联网搜索中
            answerData?.curChatItem()?.let {
                // The search text replaces the loading text. Only a web-search event also moves
                // the answer to open.
                it.messageLoadingText = ws.contentValue
                if (ws.isWebSearchValue) {
                    // 联网搜索说明回答已经开始加载了
                    it.answerStatus = AnswerStatus.open
                }
            }
        }
        // 5. 表示固定的开始输出消息
        else if (ws is ChatEvent.GenerateStartEvent) {
            ("Status.start: message开始马上开始输出").let { if (it.isNotBlank()) AppLogger.log(it, tag) }
        }
        // 6. 推送联网搜索引用内容更新
        else if (ws is ChatEvent.WebSearchDetailEvent) {
            answerData?.curChatItem()?.let {
                it.webSearch = ws.contentValue
                it.answerStatus = AnswerStatus.open
            }
        }
        // 7. 推送联网搜索详情内容
        else if (ws is ChatEvent.OnlineSearchEvent) {
            answerData?.curChatItem()?.let {
                // Details are added rather than replaced, so repeated events accumulate.
                ws.detailList?.also { details -> it.addOnlineSearchDetail(details) }
                it.answerStatus = AnswerStatus.open
            }
        }
        // 8. 推送来源网站列表
        else if (ws is ChatEvent.RefHostNameEvent) {
            answerData?.curChatItem()?.let {
                ws.contentValue?.also { content -> it.refHostName = content.refHostName }
            }
        }
        // 9. SSE->EXTRA: 服务端在 extra 中下发 whiteBoardEnabled / whiteBoardUrl
        else if (ws is ChatEvent.SseEventExtraEvent) {
            answerData?.curChatItem()?.let {
                // Each value overwrites only when present; the URL falls back to
                // answerVisualization when whiteBoardUrlValue is null.
                ws.whiteBoardEnabledValue?.also { wbEnabled -> it.whiteBoardEnabled = wbEnabled }
                (ws.whiteBoardUrlValue ?: ws.answerVisualization)?.also { wbUrl -> it.whiteBoardUrl = wbUrl }
            }
        }
        // 10. 推送深度思考的跳过事件
        else if (ws is ChatEvent.DeepThinkEvent) {
        }
        // 11. 深度思考事件
        else if (ws is ChatEvent.ThinkingEvent) {
            // The Thinking holder is created on the first thinking event and kept afterwards.
            answerData?.let { answer ->
                val item = answer.curChatItem()
                val thinking: Thinking = item.thinking
                    ?: Thinking().also { item.thinking = it }
                val eventItem = ws.eventItemValue
                val thinkIndex = eventItem.thinkIndex
                // Content for the same thinkIndex is concatenated, while selected takes the latest
                // value. For example, chunks "ab" then "cd" for index 0 give "ab" + "cd" = "abcd".
                // Events without an index only update the head title.
                if (thinkIndex != null) {
                    // 之前已经添加过这个索引的思考，则认为需要追加
                    val geThinking = thinking.geThinking(thinkIndex)
                    geThinking.content = (geThinking.content ?: "") + (eventItem.content ?: "")
                    geThinking.selected = eventItem.selected
                }
                // 设置首行思考文本
                eventItem.appHeadTitle?.also { thinking.appHeadTitle = it }
            }
        }
        // 12. 具体消息事件、增量更新
        else if (ws is ChatEvent.MessageEvent) {
            ("Status.message: ${ws.contentValue}").let { if (it.isNotBlank()) AppLogger.log(it, tag) }
            answerData?.curChatItem()?.let {
                // Appends go onto the text after LocalLoadingNode strips its loading block. For
                // example, stripped "Hi" plus " there" gives "Hi there", so a loading block never
                // sits in the middle of the text.
                if (ws.isAppendValue) {
                    it.contents = it.getPlainContents() + ws.contentValue
                    it.originContents = it.getPlainOriginContents() + ws.contentValue
                } else {
                    // A non-append event replaces both fields entirely.
                    it.contents = ws.contentValue
                    it.originContents = ws.contentValue
                }
                it.answerStatus = AnswerStatus.open
            }
        }
        // 13. 开始消息输出结束，标记为输出完整状态并显示 loading
        else if (ws is ChatEvent.GenerateEndEvent) {
            ("Status.messageEnd: message结束，显示loading").let { if (it.isNotBlank()) AppLogger.log(it, tag) }
            answerData?.curChatItem()?.apply {
                // An answer that produced no text gets the generic error string before its status
                // becomes generateEnd.
                if (contents.isNullOrBlank()) {
                    contents = StringUtils.getString(R.string.chat_sse_error_content)
                }
                answerStatus = AnswerStatus.generateEnd
                // The coin from this event overwrites the previous value even when it is null.
                // Coins are refreshed only for a non-null value, and handleCoinStatus then fires
                // the consumed or refunded callback.
                coin = ws.coinValue
                if (coin != null) refreshCoins()
                coinErrTextConfig = ws.coinErrTextValue
                handleCoinStatus(this)
            }
        }
        // 14. 高亮处理部分
        else if (ws is ChatEvent.TermHighLightEvent) {
            answerData?.let { answer ->
                val item = answer.curChatItem()
                // The highlights are stored and merged through putHighLight. Contents are then
                // rebuilt from the stripped originContents, so repeated highlight events re-render
                // from the original text instead of stacking markup.
                item.termHighLight = ws.highlightItems
                item.putHighLight(ws.highlightItems)
                item.contents = ChatHistoryTranslate.termHighLight(
                    item.getPlainOriginContents(), item.onlyHighLight, item.turnId, item.sentenceId
                )
            }
        } else if (ws is ChatEvent.MarkingHighLightEvent) {
            // Same flow as term highlights; both kinds pass through putHighLight before
            // onlyHighLight is rendered.
            answerData?.let { answer ->
                val item = answer.curChatItem()
                item.markingHighLight = ws.highlightItems
                item.putHighLight(ws.highlightItems)
                item.contents = ChatHistoryTranslate.termHighLight(
                    item.getPlainOriginContents(), item.onlyHighLight, item.turnId, item.sentenceId
                )
            }
        }
        // 15. Agent 深度研究，添加到中间的过程思考
        else if (ws is ChatEvent.AgentThinkingEvent) {
            ("Status.agentThinking: $ws").let { if (it.isNotBlank()) AppLogger.log(it, tag) }
            // Adds the thinking taken from a copy of the event; nothing happens when the answer or
            // its list is null.
            answerData?.curChatItem()?.agentThinkingList?.add(ws.copy().thinkingValue)
        }
        // 16. Muset 操作事件 — upsertMusetOperation append-or-overwrite
        else if (ws is ChatEvent.MusetOperationEvent) {
            ("Status.musetOperation: $ws").let { if (it.isNotBlank()) AppLogger.log(it, tag) }
            answerData?.let { answer ->
                val item = answer.curChatItem()
                item.musetOperationList.upsertMusetOperation(ws.operationValue)
            }
        }
        // 17. Writing Tool Use 事件 — upsert to writingToolUse map
        else if (ws is ChatEvent.WritingToolUseEvent) {
            ("Status.writingToolUse: $ws").let { if (it.isNotBlank()) AppLogger.log(it, tag) }
            answerData?.let { answer ->
                val wtu = ws.contentValue
                // Events without a wrapperId are dropped.
                val wrapperId = wtu.wrapperId
                if (wrapperId != null) {
                    val item = answer.curChatItem()
                    // A new map is built and assigned rather than mutating the old one, so the
                    // item gets a fresh reference. An entry with the same wrapperId is replaced.
                    val newMap = item.writingToolUse?.toMutableMap() ?: mutableMapOf()
                    newMap[wrapperId] = WritingToolUseItem(
                        wrapperId,
                        wtu.start,
                        wtu.end,
                        wtu.extra,
                        wtu.data,
                    )
                    item.writingToolUse = newMap
                }
            }
        }
        // 18. 结束事件，设置必要的状态，并触发 ChatEvent 的更新
        else if (ws is ChatEvent.FinishEvent) {
            val sqs = ws.sqsValue
            val cardsJson = ws.cardsValue
            ("Status.end: 打字机结束：${ws.contentValue} - sqs: ${sqs?.size ?: 0}条 - cardsJson: ${cardsJson?.size ?: 0}条").let {
                if (it.isNotBlank()) Timber.d(it)
            }

            // 检测是否网络故障
            questionData?.curChatItem()?.let { q4AnswerData ->
                val refer = q4AnswerData.refer4Question
                // 排除破冰提问
                if (refer !is ChatQuestionRefer.IceBreaking) {
                    // A network failure is inferred when the server never assigned a turnId and
                    // the question is still at connect or connectTimeout. Ice-breaking questions
                    // are excluded.
                    val turnId = q4AnswerData.turnId
                    if (turnId.isNullOrBlank()
                        && (q4AnswerData.qStatus == QuestionStatus.connect || q4AnswerData.qStatus == QuestionStatus.connectTimeout)
                    ) {
                        // 如果问题的turnId为空,并且当前state还是空或者为连接超时，则表示断网，这个时候需要给一个发送失败
                        q4AnswerData.qStatus = QuestionStatus.sendErr
                        // The cached error for this question text is cleared before the answer
                        // item is examined.
                        ErrorQuestionCache.clearError(
                            sourceId, sourceTag, q4AnswerData.contents
                        )
                        // Without an answer item the method ends here: no finish status, no
                        // conversation event and no local index update.
                        if (answerData == null) {
                            return
                        }
                        // An answer still at connect has no content. It is removed from
                        // chatDataList, and the method returns before the finish event is posted.
                        if (answerData.curChatItem().answerStatus == AnswerStatus.connect) {
                            // 此时回答应该是网络异常，则直接移除最后一条回答
                            chatDataList.remove(answerData)
                            answerData.curChatItem().messageLoadingText = ""
                            return
                        }
                    }
                }
            }

            answerData?.let { answer ->
                // 提问项请求成功
                answer.selfQuestion?.curChatItem()?.qStatus = QuestionStatus.sendSuc
                val item = answer.curChatItem()
                // Maps the stop signal to a finish status: Notice (from stopActiveSse) gives
                // CANCEL_ACTIVE, and Hint (from stopSseRequest) gives CANCEL_PASSIVE. Problem
                // gives FAILURE and Close gives CLOSE.
                item.answerFinishStatus = when (ws.status) {
                    is StreamWriter.Signal.Notice -> AnswerFinishStatus.CANCEL_ACTIVE
                    is StreamWriter.Signal.Hint -> AnswerFinishStatus.CANCEL_PASSIVE
                    is StreamWriter.Signal.Problem -> AnswerFinishStatus.FAILURE
                    is StreamWriter.Signal.Close -> AnswerFinishStatus.CLOSE
                }
                // Clears the flag tryChatPolling sets, so a later attempt can pass
                // isPollingEligible.
                item.answerIsPolling = false
                val tips = ws.status.message
                // The signal message is shown only if the answer had not already reached
                // generateEnd or end. For example, a Hint arriving after generateEnd leaves the
                // finish message empty.
                item.answerFinishMessage =
                    if (tips.isNullOrBlank() || answer.curChatItem().answerStatus == AnswerStatus.end || answer.curChatItem().answerStatus == AnswerStatus.generateEnd) "" else tips
                ("Status.end: 打字机结束contents：${answer.curChatItem().contents}").let {
                    if (it.isNotBlank()) Timber.d(it)
                }
                ("Status.end: 打字机结束originContents：${answer.curChatItem().originContents}").let {
                    if (it.isNotBlank()) Timber.d(it)
                }
                // On a normal close, contents are rebuilt from the stripped original text with the
                // final highlight set.
                if (item.answerFinishStatus == AnswerFinishStatus.CLOSE) {
                    answer.curChatItem().contents = ChatHistoryTranslate.termHighLight(
                        answer.curChatItem().getPlainOriginContents(),
                        answer.curChatItem().onlyHighLight,
                        answer.curChatItem().turnId,
                        answer.curChatItem().sentenceId
                    )
                }
                // 追加 muset_doc fence block 到 contents 末尾
                if (item.answerFinishStatus == AnswerFinishStatus.CLOSE) {
                    // Any muset doc fence blocks already in contents are stripped before the new
                    // appendix is appended, so the block appears once. An empty appendix leaves
                    // contents unchanged.
                    val fenceBlock = MusetHistoryTranslate.buildMusetDocFenceAppendix(
                        answer.curChatItem().musetOperationList,
                        RemoteConfig.musetAssetFilter,
                    )
                    if (fenceBlock.isNotEmpty()) {
                        item.contents =
                            MusetHistoryTranslate.stripMusetDocFences(item.contents) + fenceBlock
                    }
                }
                // The fallback text is used only when both the body and the finish message are
                // blank, so a cancel message alone stays visible without placeholder text.
                if (item.contents.isNullOrBlank() && item.answerFinishMessage.isNullOrBlank()) {
                    item.contents = StringUtils.getString(R.string.chat_sse_empty_content)
                }
                // Suggested questions and xbbEvent are taken from this event even when they are
                // null.
                item.suggestedQuestions = ws.sqsValue
                item.xbbEvent = ws.xbbEvent
                // AnswerStatus: 打字机结束成功时，最终状态为end
                item.answerStatus = AnswerStatus.end
                // 更新服务端返回的金币数据
                ws.coinValue?.let {
                    // Unlike the generateEnd branch, a null coin here keeps the earlier value.
                    answer.curChatItem().coin = it
                    refreshCoins()
                }
                // 服务端下发了新的错误文案时更新
                ws.coinErrTextConfigValue?.let { answer.curChatItem().coinErrTextConfig = it }

                // In privacy mode the card info is left as it was; otherwise a copy from the
                // event, or null, replaces it.
                if (!privacyMode) item.chatCardInfo = ws.chatSuggestionCardValue?.chatCardInfo?.copy()
                // Filter suggestion image generation list: only valid ones
                item.suggestionImageGenerateList = ws.suggestionImageGenerateListValue.filter {
                    !it.content.isNullOrBlank() && !it.botId.isNullOrBlank()
                }
                // 给最终结束标记整体处理
                answer.curChatItem().contents = answer.curChatItem().getPlainContents()
                answer.curChatItem().originContents = answer.curChatItem().getPlainOriginContents()
                // System-prompt cards fire two callbacks and background cards fire one; other card
                // types fire none.
                if (item.chatCardInfo?.cardType == ChatCardType.SYSTEM_PROMPT_UPDATE.type) {
                    pollingCallback?.onSystemPromptUpdate(answer.curChatItem())
                    pollingCallback?.onChatCardUpdate(answer.curChatItem(), "system_prompt")
                } else if (item.chatCardInfo?.cardType == ChatCardType.BACKGROUND_UPDATE.type) {
                    pollingCallback?.onChatCardUpdate(answer.curChatItem(), "background")
                }
            }

            // Posted for every finish that reaches this point, even when answerData is null.
            postConversationEvent(ChatConversationEvent(ws.conversationInfoValue.conversationId, null, 2, newSession))
        }
        // 19. 禁止回答事件, AnswerFinishStatus=BANNED, AnswerStatus=End
        else if (ws is ChatEvent.BannedEvent) {
            ("Status.banned").let { if (it.isNotBlank()) AppLogger.log(it, tag) }
            // Both the question wrapper and its current item are flagged.
            questionData?.also {
                it.banned = true
                it.curChatItem().banned = true
            }
            answerData?.apply {
                curChatItem().apply {
                    // Server-provided text is used when it is non-empty; otherwise the remote
                    // bannedResponse is used.
                    contents = ws.content.takeIf { c -> !c.isNullOrEmpty() }
                        ?: RemoteConfig.bannedResponse
                    answerFinishMessage = ""
                    suggestedQuestions = null
                }
                banned = true
                curChatItem().banned = true
                curChatItem().answerFinishStatus = AnswerFinishStatus.BANNED
                curChatItem().answerStatus = AnswerStatus.end
            }
            postConversationEvent(ChatConversationEvent(ws.conversationInfoValue.conversationId, null, 2, newSession))
        } else if (ws is ChatEvent.ErrorEvent) {
            ("Status.error").let { if (it.isNotBlank()) AppLogger.log(it, tag) }
            // The error code is copied to both question and answer. The answer shows the server
            // text or the generic error string and ends with ERROR status.
            questionData?.curChatItem()?.errorCode = ws.codeValue
            answerData?.apply {
                curChatItem().apply {
                    errorCode = ws.codeValue
                    contents = ws.contentValue?.takeIf { it.isNotEmpty() }
                        ?: StringUtils.getString(R.string.chat_sse_error_content)
                    answerFinishMessage = ""
                    suggestedQuestions = null
                    answerFinishStatus = AnswerFinishStatus.ERROR
                }
                curChatItem().answerStatus = AnswerStatus.end
            }
            postConversationEvent(ChatConversationEvent(ws.conversationInfoValue.conversationId, null, 2, newSession))
        } else if (ws is ChatEvent.AdLoadEvent) {
        }

        // 每次更新完成都记录当前处理的位置
        answerData?.also {
            // Every event carrying a message updates lastEventIndexLocal, including events whose
            // flag kept them off LiveData. A later polling writer compares against this index to
            // skip events already applied.
            ws.message?.toInt()?.also { lastIndexValue ->
                it.curChatItem().lastEventIndexLocal = lastIndexValue
            }
            // A snapshot is emitted on every event while pending. Pending clears once the answer
            // has ended or has a URL, and the event that clears it still emits its snapshot.
            if (whiteBoardPending && it.curChatItem().whiteBoardEnabled == true) {
                val isCompleted = it.curChatItem().answerStatus == AnswerStatus.end
                if (isCompleted || it.curChatItem().whiteBoardUrl != null) {
                    whiteBoardPending = false
                }
                val data = ChatWbLiveData(isCompleted, it.curChatItem().whiteBoardUrl, it.curChatItem().contents ?: "")
                xn.b_2.d("chat_wb_data_event", ChatWbLiveData::class.java).g(data)
            }
        }
    }

    // =========================================================================
    // setupSseWriter — TypeWriter instance + subscription wiring
    // =========================================================================

    private fun setupSseWriter(qaTriple: Triple<ChatItem, ChatItem, String>, botItem: BotItem, cId: String?, isPolling: Int = 0) {
        // The previous writer is stopped with its default signal before it is replaced.
        sseWriter?.stop()
        val cfg = RemoteConfig
        // Built with the conversation id, the question's timeId, the remote waiting words and the
        // muset tool flag. Its callback runs dispatchStatusEvent first, so chat items are already
        // updated when LiveData fires.
        sseWriter = TypeWriter(
            cId,
            qaTriple.third,
            cfg.chatWaitingWords,
            cfg.musetParseToolEnabled,
        ) { statusEvent ->
            ("ChatViewModel收到打字机消息：$statusEvent").let { if (it.isNotBlank()) AppLogger.log(it, tag) }
            dispatchStatusEvent(statusEvent)
            // Events with flag true still update the chat data but are not posted to LiveData.
            if (statusEvent.flag == true) {
                ("ChatViewModel收到打字机消息，不同步UI：eventIndex-${statusEvent.message} || $statusEvent").let { if (it.isNotBlank()) Timber.d(it) }
            } else {
                stateLiveData.value = statusEvent
            }
        }

        // 创建这新的 SSE请求监听器，用于处理回调并推送给打字机
        sseListeners.clear()
        // Clearing first means only this request's writer bridge and reporter remain registered.
        sseListeners.add(SseEventCallback { state, holder ->
            // 被跳过的事件，不再处理给打字机消息
            if (isPolling == 1 && state is SseState.EventState<*>) {
                // Only polling requests skip anything. An event whose index is at or below the
                // answer's lastEventIndexLocal, read at event time, was already applied. For
                // example, a local index of 12 skips events 0 to 12 and forwards 13 onward. A
                // DeepThink with a non-null skipButtonVisible is forwarded anyway.
                val eventIndex: Int? = state.data.eventIndex
                val maxEventIndex: Int? = qaTriple.second.lastEventIndexLocal
                if (eventIndex != null && maxEventIndex != null && eventIndex <= maxEventIndex && isDeepThinkSkipHidden(state.data)) {
                    ("sse监听器-续传跳过event:$eventIndex~$maxEventIndex - $state").let { if (it.isNotBlank()) Timber.d(it) }
                } else {
                    ("sse监听器-同步打字机<isPolling=$isPolling>- $state").let { if (it.isNotBlank()) Timber.d(it) }
                    sseWriter?.onEvent(state, holder)
                }
            } else {
                ("sse监听器-同步打字机<isPolling=$isPolling>- $state").let { if (it.isNotBlank()) Timber.d(it) }
                sseWriter?.onEvent(state, holder)
            }
        })

        // 收集埋点处理
        val cPage = pollingCallback?.currentPage() ?: Page.main
        // The reporter gets the current page from pollingCallback, defaulting to Page.main, and
        // the polling flag as 0 or 1.
        sseListeners.add(
            ChatAnswerReporter(
                botItem,
                qaTriple.first,
                qaTriple.second,
                cPage,
                isPolling,
            ),
        )
    }

    // =========================================================================
    // startPollingForAnswer — main entry for proactive answer retrieval
    // =========================================================================

    /**
     * 主动拉取回答内容
     */
    fun startPollingForAnswer(chat: AnswerData?) {
        // A null answer is ignored; otherwise CancelChatSseAction runs in viewModelScope.
        if (chat == null) return
        viewModelScope.launch {
            CancelChatSseAction(chat, this@ChatViewModelV2).run()
        }
    }

    // =========================================================================
    // startChatPolling (POLLING path)
    // =========================================================================

    /**
     * 根据聊天项模型和提问问题，构造请求 SSE 的 POLLING 请求
     */
    internal fun startChatPolling(
        from: FragmentEvent,
        botItem: BotItem?,
        chatData: Triple<ChatItem, ChatItem, String>,
    ) {
        ("chatPolling[$from] 启动").let { if (it.isNotBlank()) Timber.d(it) }
        // Without a bot, a minimal BotItem is built from the question's botId, with an empty
        // second field.
        val botItem = botItem ?: BotItem(chatData.first.botId, "")

        // Polling resumes by the answer's conversation, turn and sentence ids, which an earlier
        // OpenedEvent write-back fills in.
        val req = SSEPollingReq(botItem.id, chatData.second.conversationId, chatData.second.turnId, chatData.second.sentenceId)

        // 启动提问发送任务
        ("sendQuestionMsg>>>").let { if (it.isNotBlank()) Timber.d(it) }
        newSession = false

        // 准备打字机
        setupSseWriter(chatData, botItem, req.conversationId, 1)

        // 启动可取消的协程任务
        sseJob = viewModelScope.launch {
            ("sendQuestionMsg>>>connectBotEventSource").let { if (it.isNotBlank()) Timber.d(it) }

            // With req null and pollingReq set, startSseConnection opens a polling source. Polling
            // skips URL preparation and dispatches no connecting state.
            startSseConnection(null, null, req)
        }.also { sseJob = it }
        // Same cancel handling as sendQuestion: a cancelled job dispatches a cancel FailureState
        // to whatever listeners remain.
        sseJob?.invokeOnCompletion { throwable ->
            when (throwable) {
                is CancellationException -> {
                    ("sendQuestionMsg>>>sendQuestionMsgJob was cancelled").let { if (it.isNotBlank()) Timber.d(it) }
                    dispatchSseState(buildCancelState(), null)
                }
                else -> {}
            }
        }
    }

    // =========================================================================
    // tryChatPolling — condition-check entry point
    // =========================================================================

    /**
     * 检查最后一组问答是否满足轮询条件，满足时启动轮询
     */
    fun tryChatPolling(
        from: FragmentEvent,
        botItem: BotItem? = null,
        pollingSpecialCheck: ((ChatItem) -> Boolean)? = null,
    ): Boolean {
        // Returns whether polling was launched. The logged reason for false is 1 when not
        // eligible, 2 when the last two items are not a question followed by an answer, and 3 when
        // fewer than two items exist.
        var started: Boolean
        if (chatDataList.size >= 2) {
            started = true
            val questionData = chatDataList.getOrNull(chatDataList.lastIndex - 1)
            val answerData = chatDataList.lastOrNull()
            if (questionData is QuestionData && answerData is AnswerData) {
                val item = answerData.curChatItem()
                // The optional caller check runs only after the base eligibility check passes.
                if (isPollingEligible(from, item) && (pollingSpecialCheck == null || pollingSpecialCheck(item))) {
                    // Marked before the launch, so a second call fails the answerIsPolling check
                    // in isPollingEligible.
                    item.answerIsPolling = true
                    item.answerFinishMessage = ""
                    viewModelScope.launch {
                        startChatPolling(from, botItem, Triple(questionData.curChatItem(), item, questionData.timeId))
                    }
                } else {
                    ("tryChatPolling[$from]: 1").let { if (it.isNotBlank()) Timber.d(it) }
                    started = false
                }
            } else {
                ("tryChatPolling[$from]: 2").let { if (it.isNotBlank()) Timber.d(it) }
                started = false
            }
        } else {
            ("tryChatPolling[$from]: 3").let { if (it.isNotBlank()) Timber.d(it) }
            started = false
        }
        ("tryChatPolling[$from]: $started").let { if (it.isNotBlank()) Timber.d(it) }
        return started
    }

    /**
     * True means an old event may be skipped during polling. That covers every non-DeepThink
     * event, and a DeepThink only when skipButtonVisible is null.
     */
    private fun isDeepThinkSkipHidden(event: SseEventItem): Boolean {
        if (event is SseEventItem.DeepThink) {
            return event.skipButtonVisible == null
        }
        return true
    }

    /**
     * 根据金币状态通知回调
     */
    fun handleCoinStatus(chatItem: ChatItem) {
        // Status 1 means consumed and 2 means refunded; any other value, or a null coin, triggers
        // nothing.
        when (chatItem.coin?.status) {
            1 -> pollingCallback?.onCoinConsumed()
            2 -> pollingCallback?.onCoinRefunded()
        }
    }

    // =========================================================================
    // shared helpers
    // =========================================================================

    /** commonCheckChatPolling — base eligibility check. */
    private fun isPollingEligible(
        from: FragmentEvent,
        chatItem: ChatItem,
    ): Boolean {
        ("commonCheckChatPolling[$from]: answerIsPolling-${chatItem.answerIsPolling}, answerFinishStatus-${chatItem.answerFinishStatus}, answerStatus-${chatItem.answerStatus}").let {
            if (it.isNotBlank()) Timber.i(it)
        }

        // An answer that is already polling is never started again.
        if (chatItem.answerIsPolling) {
            return false
        }
        // Answers older than chatPollingOverTime, in milliseconds since the stored timestamp, are
        // not resumed. For example, with a limit of 60000 and a timestamp 90000 ms old, 90000 >
        // 60000, so it is overtime. A missing timestamp skips this check.
        chatItem.timestamp?.let { timestamp ->
            val diffTime = System.currentTimeMillis() - timestamp.toLong()
            val isOvertime = diffTime > RemoteConfig.chatPollingOverTime
            ("commonCheckChatPolling[$from]: diffTime: $diffTime, overtime: $isOvertime").let {
                if (it.isNotBlank()) Timber.d(it)
            }
            if (isOvertime) {
                return false
            }
        }
        // With no writer yet, the writer counts as active.
        val writerActive = sseWriter?.isActive() ?: true
        // If the writer is idle or the answer is at connect or end, only an ended answer that
        // finished with FAILURE or CANCEL_PASSIVE may resume. For example, an idle writer with
        // status end and finish CLOSE gives false. An active writer with an answer still streaming
        // gives true.
        if (!writerActive || chatItem.answerStatus == AnswerStatus.connect || chatItem.answerStatus == AnswerStatus.end) {
            return (chatItem.answerFinishStatus == AnswerFinishStatus.FAILURE || chatItem.answerFinishStatus == AnswerFinishStatus.CANCEL_PASSIVE)
                    && (chatItem.answerStatus == AnswerStatus.end)
        }
        return true
    }

    /**
     * 包装请求体，构造对应的请求体，并启动请求连接，获取数据
     */
    private suspend fun startSseConnection(
        cId: String?,
        req: SSEReq?,
        pollingReq: SSEPollingReq?,
    ) {
        // 1. 连接AI sse api
        AppLogger.log("sse马上开始 connectBotEventSource", tag)
        // Default endpoint; the muset branch below may switch it.
        var name = ApiConfigHolder.chatSseUrl()
        var scope = cId
        var repeatParams = pollingReq

        // Only ever sets the flag; a request with a different modelId leaves it on.
        if (req?.modelId == "xiaobai5pro") {
            xiaobaiProMode = true
        }
        if (xiaobaiProMode) {
            // A failed workspace lookup is tolerated as null, but cancellation is rethrown so the
            // job still stops.
            val workspaceIds = try {
                XiaobaiProPortfolioRepository.ensureWorkspacesAvailable().also {
                    "[$tag] muset ensureWorkspacesAvailable ids=$it".let { m -> if (m.isNotBlank()) Timber.d(m) }
                }
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                "[$tag] muset ensureWorkspacesAvailable failed: ${e.message}".let { m -> if (m.isNotBlank()) Timber.d(m) }
                null
            }
            // Only the first workspace id is used.
            val workspaceRef: String? = workspaceIds?.firstOrNull()

            // An editor is always attached. Its workspaceId is filled only when missing and a
            // workspace id exists, so an editor that already has "w2" keeps "w2".
            req?.apply {
                var editorValue = editor ?: MusetEditor()
                if (editorValue.workspaceId.isNullOrBlank() && !workspaceRef.isNullOrBlank()) {
                    editorValue = editorValue.copy(workspaceId = workspaceRef)
                }
                editor = editorValue
            }
            // Bot identity and model selection come from the remote muset config, replacing
            // whatever the request carried.
            val musetConfig = RemoteConfig.musetConfig
            req?.oldBotId = musetConfig.botId
            req?.botAlias = musetConfig.botAlias
            req?.modelSelected = musetConfig.modelSelected
            name = ApiConfigHolder.musetSseUrl()
        }

        // 测试模式下使用固定的机器人 id
        if (DebugConfig.isTestBotEnabled()) {
            // Test mode overrides the bot id on whichever request object is present.
            req?.botId = "210055"
            repeatParams?.botId = "210055"
        }

        // Polling is inferred only from the presence of pollingReq.
        val isPolling = repeatParams != null
        //创建请求监听器
        val listener = ChatSseListener(this@ChatViewModelV2, isPolling, req)
        // A null req selects the polling source. If pollingReq is also null, nothing is opened and
        // eventSource keeps its previous value.
        if (req == null) {
            // 证明是重连请求
            if (repeatParams != null) {
                val adddResponseListener =
                    sseRepository.createPollingSource(
                        name,
                        repeatParams,
                        gson,
                        listener
                    )
                eventSource = adddResponseListener
            }
        } else {
            // A blank cId is replaced by the same constant id that sendQuestion compares cId
            // against.
            req.conversationId = if (scope.isNullOrBlank()) "00000000-0000-0000-0000-000000000000" else scope
            // Ad info comes from remote config on every normal request.
            req.adInfo = RemoteConfig.adInfo

            val addResponseListener =
                sseRepository.createSource(
                    name,
                    req,
                    gson,
                    listener
                )
            eventSource = addResponseListener
        }
    }

    // =========================================================================
    // stopSseRequest / stopActiveSse
    // =========================================================================

    /**
     * 取消正在请求的SSE连接
     */
    fun stopSseRequest() {
        // 取消SSE网络请求连接
        ("stopSse：非用户主动停止").let { if (it.isNotBlank()) Timber.i(it) }

        // The writer is stopped first with a Hint, which dispatchStatusEvent maps to
        // CANCEL_PASSIVE. Listeners are then cleared, so the cancel state from the job's
        // completion reaches no one.
        sseWriter?.stop(StreamWriter.Signal.Hint(StringUtils.getString(R.string.chat_sse_cancel_msg)))
        sseListeners.clear()
        // The connection is cancelled before the job; the job's completion handler still runs
        // afterwards.
        eventSource?.cancel()
        // 取消协程 job
        sseJob?.cancel()
    }

    fun stopActiveSse() {
        ("stopSseActive：用户点击停止按钮").let { if (it.isNotBlank()) Timber.i(it) }
        // 取消 SSE 连接和任务
        eventSource?.cancel()
        sseJob?.cancel()
        // After a 100 ms pause, a Notice stop (CANCEL_ACTIVE) is sent only if the writer reports
        // itself inactive. Listeners are not cleared here, so the job's cancel state still reaches
        // the writer.
        viewModelScope.launch {
            delay(100)
            if (sseWriter?.isActive() == false) {
                val msg = StringUtils.getString(R.string.chat_sse_cancel_msg)
                sseWriter?.stop(StreamWriter.Signal.Notice(msg))
            }
        }
    }

    // =========================================================================
    // refreshCoins — 刷新金币
    // =========================================================================

    fun refreshCoins() {
        // Does nothing when no coin service is available.
        CoinServiceProvider.service()?.refreshCoins()
    }

    /**
     * Copies the server-assigned ids from the opened event onto both items, with missing ids
     * becoming empty strings. The question takes the query sentence id and the answer takes the
     * answer sentence id.
     */
    private fun writeBackChatInfo(
        ws: ChatEvent.OpenedEvent,
        questionData: QuestionData?,
        answerData: AnswerData?,
    ) {
        // 回填会话 ID，替换之前的发送ID
        questionData?.curChatItem()?.let {
            // 向远程服务器获取的，这里才真实有效
            it.conversationId = ws.conversationIdValue ?: ""
            it.turnId = ws.turnIdValue ?: ""
            it.sentenceId = ws.querySentenceIdValue ?: ""
            // 更新发送发送状态为 发送成功
            it.qStatus = QuestionStatus.sendSuc
            // The question keeps its original timestamp if it has one; the answer's timestamp is
            // always overwritten.
            if (it.timestamp == null) {
                it.timestamp = ws.timestampValue
            }
            ("writeBackChatInfo-queryContent: ${it.contents}").let { if (it.isNotBlank()) Timber.d(it) }
        }
        // 更新回答的项的状态
        answerData?.curChatItem()?.let {
            it.conversationId = ws.conversationIdValue ?: ""
            it.turnId = ws.turnIdValue ?: ""
            it.sentenceId = ws.answerSentenceIdValue ?: ""
            // Moving the answer to open marks the stream as live, so isPollingEligible will not
            // treat it as stuck at connect.
            it.answerStatus = AnswerStatus.open
            it.timestamp = ws.timestampValue
        }
        (("writeBackChatInfo-conversationId: ${ws.conversationIdValue}")).let {
            if (it.isNotBlank()) Timber.d(it)
        }
        (("writeBackChatInfo-turnId: ${ws.turnIdValue}")).let { if (it.isNotBlank()) Timber.d(it) }
        (("writeBackChatInfo-querySentenceId: ${ws.querySentenceIdValue}")).let {
            if (it.isNotBlank()) Timber.d(it)
        }
        (("writeBackChatInfo-answerSentenceId: ${ws.answerSentenceIdValue}")).let {
            if (it.isNotBlank()) Timber.d(it)
        }
    }
}
