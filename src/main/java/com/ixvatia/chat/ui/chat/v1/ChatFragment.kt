package com.ixvatia.chat.ui.chat.v1

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.TtsPlayController
import app.api.BotChatApi
import app.api.ChatCancelApi
import app.api.RetrofitFactory
import app.chat.session.SessionListener
import app.chat.session.TtsError
import app.chat.session.TtsState
import app.response.ServiceLocator
import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.Glide
import com.blankj.utilcode.util.KeyboardUtils
import com.didi.drouter.api.DRouter
import com.ixvatia.chat.R
import com.ixvatia.chat.analytics.ChatAnalytics
import com.ixvatia.chat.data.chat.AnswerData
import com.ixvatia.chat.data.chat.AnswerStatus
import com.ixvatia.chat.data.chat.ChatActionReq
import com.ixvatia.chat.data.chat.ChatData
import com.ixvatia.chat.data.chat.ChatDeleteTurnReq
import com.ixvatia.chat.data.chat.ChatItem
import com.ixvatia.chat.data.chat.ChatQuestionRefer
import com.ixvatia.chat.data.chat.ChatState
import com.ixvatia.chat.data.chat.QuestionData
import com.ixvatia.chat.data.repository.ChatRepositoryImplV2
import com.ixvatia.chat.databinding.FragmentChatBinding
import com.ixvatia.chat.ui.chat.YMarkwon
import com.ixvatia.chat.ui.chat.v1.capability.ChatAbilityBaseFragment
import com.ixvatia.chat.ui.chat.v1.capability.ChatFileUploadFragment
import com.ixvatia.chat.ui.chat.v1.rv.ChatRVAdapter
import com.ixvatia.chat.ui.chat.v1.rv.adapter.BotAnswerStyle
import com.ixvatia.chat.ui.chat.vm.ChatViewModel
import com.ixvatia.chat.ui.chat.vm.ChatViewModelFactory
import com.ixvatia.chat.ui.chat.vm.ChatViewModelV2
import com.ixvatia.chat.ui.recent.RecentSessionViewModel
import com.ixvatia.chat.widget.ChatAnswerCoinsView
import com.ixvatia.chat.widget.ChatTtsStateImageView
import com.ixvatia.chat.widget.RecentSessionSharePopupView
import com.ixvatia.common.view.feedback.FeedbackBottomDialog
import com.ixvatia.common.view.feedback.FeedbackType
import com.ixvatia.login.manager.LoginManager
import com.ixvatia.model.Page
import com.ixvatia.model.ad.ChatBottomBarAD
import com.ixvatia.model.ad.ModelSelectedAD
import com.ixvatia.model.chat.Ability
import com.ixvatia.model.chat.AbilityI
import com.ixvatia.model.chat.AiAbility
import com.ixvatia.model.chat.BotItem
import com.ixvatia.model.chat.ChatPageArguments
import com.ixvatia.model.chat.ChatQuerySource
import com.ixvatia.model.chat.RecentSessionData
import com.ixvatia.router.chat.ChatServiceProxy
import com.ixvatia.sse.SseGatewayImpl
import com.ixvatia.sse.data.SSEReq
import com.ixvatia.sse.data.SseMediaType
import com.ixvatia.sse.data.SqOtherBot
import com.ixvatia.sse.writer.StreamWriter.ChatEvent
import com.ruffian.library.widget.RLinearLayout
import kotlinx.coroutines.launch
import network.NetworkManager
import com.ixvatia.http.internal.adapter.response.ApiResult
import okhttp3.internal.sse.SseRetryConfig
import page.PageRouter
import page.PageTarget
import router.RouterPaths
import toast.Toasts

/**
 * The chat home ([FragmentChatBinding]): the bot from the page arguments ("chat_argument"); a
 * question typed into the input bar is sent through [ChatViewModelV2] over the SSE gateway and its
 * answer streams into the list ([ChatRVAdapter]: questions, and answers rendered as markdown). It
 * answers what the list's rows ask of it ([ChatBotActions]: like, report, regenerate, share, ...),
 * reads answers aloud through its read-aloud pop, holds the attach panel in the input bar and the
 * crop layer over the page.
 */
class ChatFragment : Fragment(), ChatBotActions, ChatAnswerCoinsView.CoinsActionCallback {

    companion object {
        fun newInstance(args: Bundle): ChatFragment = ChatFragment().apply { arguments = args }

        /** Whether the keyboard is up, as the popups over the chat screens leave it. */
        val keyboardVisibility = KeyboardVisibility()

        fun getBinding(fragment: ChatFragment): FragmentChatBinding = fragment.binding

        fun getChatParams(fragment: ChatFragment): ChatPageArguments = fragment.chatParams

        fun getHostActivity(fragment: ChatFragment): FragmentActivity = fragment.hostActivity

        fun getAudioController(fragment: ChatFragment): AudioController = fragment.audioController

        fun shareImageLauncher(fragment: ChatFragment) = fragment.shareImageLauncher

        fun getShareSession(fragment: ChatFragment): RecentSessionData? = fragment.shareSession

        fun getSharePage(fragment: ChatFragment): Page = fragment.referPage

        fun getRecentSessionViewModel(fragment: ChatFragment): RecentSessionViewModel = fragment.recentSessionViewModel

        fun onActionClick(fragment: ChatFragment) = fragment.onActionClick()

        fun dismissPanel(fragment: ChatFragment) = fragment.closeAbility(false)

        fun toggleInputBar(fragment: ChatFragment, show: Boolean) {
            fragment.binding.layoutInput.isVisible = show
        }
    }

    class KeyboardVisibility {
        var shown = false
            private set

        fun setVisible(visible: Boolean) {
            shown = visible
        }
    }

    /** Whether the device plays sound (its media volume is up). */
    class AudioController(context: Context) {
        private val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        fun isSoundEnabled(): Boolean = audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0
    }

    /** Opens a picture on the crop layer. */
    inner class ImageController {
        fun openImage(url: String?) {
            val picture = url?.let { decode(Uri.parse(it)) } ?: return
            val crop = binding.layoutCrop
            crop.root.tag = null
            crop.photoPreview.setImageBitmap(picture)
            crop.root.isVisible = true
        }

        private fun decode(uri: Uri): Bitmap? = runCatching {
            requireContext().contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        }.getOrNull()
    }

    private var pageArguments: ChatPageArguments? = null

    val chatParams: ChatPageArguments get() = pageArguments ?: ChatPageArguments(ChatServiceProxy.getMainBot())

    val botItem: BotItem get() = chatParams.botItem

    fun currentBotItem(): BotItem = botItem

    val referPage: Page get() = chatParams.referPage

    /** The conversation the questions go to; set by the first answer of a new one. */
    var conversationId: String? = null

    /** The model picked in the model pop, sent with each question. */
    var modelId: String? = null

    lateinit var binding: FragmentChatBinding
        private set

    val ttsBinding: FragmentChatBinding get() = binding

    lateinit var markwon: YMarkwon
        private set

    val hostActivity: FragmentActivity get() = requireActivity()

    val inputView: EditText get() = binding.layoutInput.binding.chatInput

    val viewModel: ChatViewModelV2 by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return ChatViewModelV2(
                    ChatRepositoryImplV2(ServiceLocator.create(ChatCancelApi::class.java)),
                    SseGatewayImpl(NetworkManager.getClient(), SseRetryConfig(true, false, emptyList())),
                ) as T
            }
        })[ChatViewModelV2::class.java]
    }

    /** History, regenerate models, reports and the chat's ads. */
    val chatViewModel: ChatViewModel by lazy { ViewModelProvider(this, ChatViewModelFactory())[ChatViewModel::class.java] }

    val recentSessionViewModel: RecentSessionViewModel by lazy { ViewModelProvider(this)[RecentSessionViewModel::class.java] }

    private val chatApi: BotChatApi by lazy { RetrofitFactory.createRetrofit().create(BotChatApi::class.java) }

    val analytics: ChatAnalytics by lazy { ChatAnalytics(referPage) }

    val chatAnalytics: ChatAnalytics get() = analytics

    val ttsPlayer: TtsPlayController by lazy {
        TtsPlayController(requireActivity().application, lifecycleScope, true, TtsError.ixvatia).also { it.analyticsListener = analytics }
    }

    val audioController: AudioController by lazy { AudioController(requireContext()) }

    val shareImageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

    val imageController = ImageController()

    /** The picture last attached, which the crop layer opens. */
    var imageUrl: String? = null

    /** How the input bar was last used; 7 while a picture is on the crop layer. */
    var inputMode: Int = 0

    /** The list follows new answer text while the person has not scrolled up. */
    var autoScrollEnabled: Boolean = true

    private var adapter: ChatRVAdapter? = null

    /** The answer a regenerated answer joins. */
    private var regenerating: AnswerData? = null

    /** Where the last question came from. */
    private var lastSource: ChatQuerySource = ChatQuerySource.chat_keyboard

    /** The ability panel open over the input (attachments), if any. */
    var abilityFragment: ChatAbilityBaseFragment<*>? = null
        private set

    /** The capabilities, model and switches chosen in the input bar for the questions. */
    private val capabilities = ChatInputCapabilities(this)

    /** The signed-in person whose portfolio workspaces the chat home made sure of. */
    private var workspacesUser: String? = null

    /** Whether a question can go: not while an attachment is still uploading. */
    var chatState: ChatState = ChatState.normalKeyboard
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageArguments = arguments?.getParcelable("chat_argument")
        conversationId = pageArguments?.conversationId
        ttsPlayer.addListener(SessionListener { state -> onTtsState(state) })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentChatBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        markwon = YMarkwon(view.context, BotAnswerStyle(botItem))
        viewModel.pollingCallback = analytics
        // in the home the main screen's bar is the title
        binding.titleBar.root.isVisible = !chatParams.inHomeFragment
        binding.titleBar.titleText.text = botItem.name() // on a bot's own page, its name
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableLoadMore(false)

        val rv = binding.botChatRv
        rv.layoutManager = LinearLayoutManager(view.context)
        adapter = ChatRVAdapter(this).also { rv.mAdapter = it }
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) autoScrollEnabled = false
                if (!recyclerView.canScrollVertically(1)) autoScrollEnabled = true
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                binding.btnHistoryEnd.isVisible = !autoScrollEnabled && recyclerView.canScrollVertically(1)
            }
        })
        binding.btnHistoryEnd.setOnClickListener(ScrollToBottomClickListener(binding.btnHistoryEnd, this))

        val input = binding.layoutInput.binding
        input.chatSend.setOnClickListener(ThrottledFragmentActionClickListener(input.chatSend, this))
        input.layoutSourcePreviewRow.setOnClickListener(ImageClickListener(input.layoutSourcePreviewRow, this))
        capabilities.bind()

        binding.ttsStateImageView.setOnClickListener(TtsPlayPauseClickListener(binding.ttsStateImageView, this))
        binding.ttsPopClose.setOnClickListener(TtsCloseClickListener(binding.ttsPopClose, this))

        val crop = binding.layoutCrop
        crop.cropConfirm.setOnClickListener(CropConfirmClickListener(crop.cropConfirm, crop, this))
        crop.cropReset.setOnClickListener(CropResetClickListener(crop.cropReset, this, crop))
        crop.photoPreview.onCropped = { picture ->
            crop.resultImage.setImageBitmap(picture)
            crop.layoutResult.isVisible = true
        }

        viewModel.chatStateLiveData.observe(viewLifecycleOwner) { event ->
            // the first answer of a new conversation names it
            if (event is ChatEvent.FinishEvent || conversationId.isNullOrBlank()) {
                (viewModel.chatDataList.lastOrNull() as? AnswerData)?.curChatItem()?.conversationId
                    ?.takeIf { it.isNotBlank() }?.let { conversationId = it }
            }
            adapter?.refreshAll()
            showSendOrStop()
            if (autoScrollEnabled) rv.scrollToBottom(0L)
        }
        if (pageArguments?.autoShowKeyboard == true) KeyboardUtils.showSoftInput(inputView)
        conversationId?.takeIf { it.isNotBlank() && viewModel.chatDataList.isEmpty() }?.let { showHistory(it) }
    }

    /** A conversation opened from the drawer shows its turns (core/conversations/conversation). */
    private fun showHistory(id: String) {
        chatViewModel.conversationListLiveData.observe(viewLifecycleOwner) { result ->
            if (result !is app.response.NetworkResult.Success || !result.isSuccess()) return@observe
            viewModel.chatDataList.addAll(com.ixvatia.chat.data.chat.ChatHistoryTranslate.translate(result.payload.data).first)
            adapter?.refreshAll()
            binding.botChatRv.scrollToBottom(0L)
        }
        chatViewModel.loadSessionHistory(id, null, false)
    }

    override fun onResume() {
        super.onResume()
        // once a signed-in person is on the chat home, their portfolio workspaces are made sure of
        if (!LoginManager.needLogin() && workspacesUser != LoginManager.getUserId()) {
            workspacesUser = LoginManager.getUserId()
            lifecycleScope.launch(block = LoadWorkspacesCoroutine())
        }
    }

    override fun onDestroyView() {
        ttsPlayer.stop(true)
        super.onDestroyView()
    }

    /** Whether the last answer is still coming in. */
    private fun isAnswering(): Boolean =
        (viewModel.chatDataList.lastOrNull() as? AnswerData)?.curChatItem()?.answerStatus.let { it != null && it != AnswerStatus.end }

    /** The send button stops the answer while one comes in. */
    private fun showSendOrStop() {
        binding.layoutInput.binding.chatSend.contentDescription =
            getString(if (isAnswering()) R.string.chat_answer_stop else R.string.chat_home_send)
    }

    /** The send button: stops the answer coming in, or sends the question typed. */
    fun onActionClick() {
        if (isAnswering()) {
            viewModel.stopActiveSse()
            return
        }
        val query = inputView.text?.toString()?.trim().orEmpty()
        if (query.isNotEmpty() && chatState != ChatState.unsendable) {
            inputView.setText("")
            sendQuery(query)
        }
    }

    /** Sends [query] as a new question of this conversation. */
    fun sendQuery(
        query: String,
        refer: ChatQuestionRefer = ChatQuestionRefer.Input,
        turnId: String? = null,
        source: ChatQuerySource = ChatQuerySource.chat_keyboard
    ) {
        val req = SSEReq(botId = botItem.id, query = capabilities.withSources(query)).apply {
            // the fragment's model (SSEReq's own modelId is another field)
            modelSelected = this@ChatFragment.modelId
            this.turnId = turnId
        }
        capabilities.fillRequest(req)
        sendChatQuery(query, refer, req, source)
    }

    /**
     * Adds the question and its answer entry under one time id, or, for a regenerated answer, a new
     * answer to the answer it replaces, and sends [req]. The attachments of the panel go with it.
     */
    fun sendChatQuery(query: String, refer: ChatQuestionRefer, req: SSEReq, source: ChatQuerySource) {
        val bot = req.botId?.takeIf { it.isNotBlank() && it != botItem.id }?.let { BotItem(id = it) } ?: botItem
        val answerItem = ChatItem(botId = bot.id).apply {
            answerStatus = AnswerStatus.connect
            querySource = source
            sseReq = req
        }
        val again = regenerating?.takeIf { refer is ChatQuestionRefer.Retry && it.selfQuestion != null }
        regenerating = null
        val questionItem: ChatItem
        val timeId: String
        if (again != null) {
            questionItem = again.selfQuestion!!.curChatItem()
            timeId = again.timeId
            again.chatList += answerItem
            again.curIndex = again.chatList.lastIndex
        } else {
            timeId = System.currentTimeMillis().toString()
            questionItem = ChatItem(botId = bot.id, contents = query).apply { refer4Question = refer }
            val question = QuestionData(mutableListOf(questionItem)).apply { this.timeId = timeId }
            viewModel.chatDataList += question
            viewModel.chatDataList += AnswerData(mutableListOf(answerItem), question).apply { this.timeId = timeId }
        }
        lastSource = source
        autoScrollEnabled = true
        adapter?.refreshAll()
        // the parsed attachments go with the question and show under it; the panel then closes
        abilityFragment?.uploadedFiles?.let { files ->
            SessionMediaBuilder(files, this).fillMediaInfo(questionItem, answerItem, req)
            closeAbility(false)
        }
        viewModel.sendQuestion(conversationId, req, Triple(questionItem, answerItem, timeId), bot)
        showSendOrStop()
    }

    fun currentConversationId(): String? = conversationId

    /** Where the last question came from. */
    fun currentSource(): ChatQuerySource = lastSource

    /** Asks [question] again. */
    fun retryPair(question: ChatItem, answer: ChatItem) {
        question.contents?.takeIf { it.isNotBlank() }?.let { sendQuery(it, ChatQuestionRefer.Retry, source = lastSource) }
    }

    fun retryLastMessage() {
        adapter?.lastPair()?.let { retryPair(it.first, it.second) }
    }

    /** Opens [ability]'s panel once the keyboard is down. */
    fun sendAbility(ability: Ability) {
        openAbilityFragment(ability)
    }

    /**
     * Opens the panel of [ability] in the input bar: its files are picked (or [uri] is taken as
     * given) and uploaded there; [aiAbility] is the ability the picked image goes on to.
     */
    fun openAbilityFragment(ability: AbilityI, uri: String? = null, aiAbility: AbilityI? = null) {
        val panel = ChatFileUploadFragment().apply {
            arguments = Bundle().apply {
                putParcelable("AbilityInfo", ability)
                aiAbility?.let { putParcelable("AiAbilityInfo", it) }
                uri?.let { putString("select_image_or_file", it) }
            }
        }
        abilityFragment = panel
        childFragmentManager.beginTransaction().replace(R.id.layoutFileUploadContainer, panel).commitNow()
    }

    /** The capability panel's value that is an ability (a picture to give ...) opens its attach panel. */
    fun selectSubAbility(aiAbility: AiAbility, ability: Ability?) = capabilities.selectSubAbility(aiAbility, ability)

    /** Puts the capability chosen in the input bar aside, with its panels. */
    fun closeCapability(force: Boolean) = capabilities.closeCapability(force)

    /** Closes the ability panel; the input can send again. */
    fun closeAbility(force: Boolean) {
        val panel = abilityFragment ?: return
        abilityFragment = null
        if (panel.isAdded) childFragmentManager.beginTransaction().remove(panel).commitNowAllowingStateLoss()
        switchKeyboardMode(ChatState.normalKeyboard)
    }

    fun showInput() {
        inputView.requestFocus()
    }

    fun switchKeyboardMode(state: ChatState) {
        chatState = state
        binding.layoutInput.binding.chatSend.isEnabled = state != ChatState.unsendable
        // a picture the panel has uploaded can be opened on the crop layer from the input bar
        val picture = abilityFragment?.uploadedFiles?.firstOrNull { it.fileInfo.type == SseMediaType.image }
        imageUrl = picture?.fileInfo?.fileUri?.toString()
        showAttachedPicture()
    }

    /** Shows the picture last attached in the input bar's preview row, or hides the row. */
    private fun showAttachedPicture() {
        val input = binding.layoutInput.binding
        input.layoutSourcePreviewRow.removeAllViews()
        input.layoutSourcePreviewScroll.isVisible = imageUrl != null
        val url = imageUrl ?: return
        input.layoutSourcePreviewRow.addView(ImageView(requireContext()).apply {
            contentDescription = getString(R.string.chat_crop_picture)
            layoutParams = ViewGroup.LayoutParams(resources.getDimensionPixelSize(R.dimen.chat_attached_picture_size), resources.getDimensionPixelSize(R.dimen.chat_attached_picture_size))
            Glide.with(this).load(Uri.parse(url)).into(this)
        })
    }

    fun updateInputQuery(query: String?, resetCursorToEnd: Boolean) {
        inputView.setText(query.orEmpty())
        if (resetCursorToEnd) inputView.setSelection(inputView.text.length)
    }

    fun applyModel(modelId: String?, closeModelPop: Boolean, showKeyboard: Boolean) {
        this.modelId = modelId
        if (showKeyboard) KeyboardUtils.showSoftInput(inputView)
    }

    fun onPopupDismissed() {
        inputView.clearFocus()
    }

    fun openSettings() {
        DRouter.build(RouterPaths.SettingRoutes.SETTING_ROUTE).start(requireContext())
    }

    fun openAccount() {
        DRouter.build(RouterPaths.LoginRoutes.ACCOUNT_ROUTE).start(requireContext())
    }

    /** A running answer is stopped by back; otherwise back goes to the host. */
    fun onBackPressed(): Boolean {
        if (!isAnswering()) return false
        viewModel.stopActiveSse()
        return true
    }

    /** Starts a new conversation: the list empties and the next question opens one. */
    @SuppressLint("NotifyDataSetChanged")
    fun onDelegatedClick() {
        if (isAnswering()) viewModel.stopActiveSse()
        viewModel.chatDataList.clear()
        conversationId = null
        adapter?.refreshAll()
    }

    /** Voice input: the speech panel takes the input bar's place. */
    fun onVoiceInputClick() {
        binding.layoutSpeech.isVisible = true
        binding.layoutInput.isVisible = false
    }

    /** Saves the cropped picture to the photos. */
    fun saveImage() {
        val picture = (binding.layoutCrop.resultImage.drawable as? android.graphics.drawable.BitmapDrawable)?.bitmap ?: return
        ImageUtils.save2Album(picture, Bitmap.CompressFormat.PNG)
    }

    /** The model an ad selects is taken for the next questions. */
    fun showChatAd(chatAd: Pair<ChatBottomBarAD, ModelSelectedAD>) {
        applyModel(chatAd.second.model, closeModelPop = true, showKeyboard = false)
    }

    /** The conversation shown, as the share sheet shares it. */
    val shareSession: RecentSessionData?
        get() = conversationId?.takeIf { it.isNotBlank() }?.let { RecentSessionData(sessionId = it, id = it, botId = botItem.id) }

    /** Opens the conversation's share sheet. */
    private fun showShareSheet() {
        com.lxj.xpopup.XPopup.Builder(hostActivity).asCustom(RecentSessionSharePopupView(hostActivity, true, ShareActionListener(this))).show()
    }

    // ----- the read-aloud pop -----

    private fun onTtsState(state: TtsState) {
        if (view == null) return
        val pop = binding.ttsPopLayout
        when (state) {
            TtsState.Loading, TtsState.Playing -> {
                pop.isVisible = true
                binding.ttsStateImageView.setState(ChatTtsStateImageView.State.PLAYING)
            }
            TtsState.PlayPause -> binding.ttsStateImageView.setState(ChatTtsStateImageView.State.PAUSED)
            TtsState.PlayEnd, TtsState.Default -> viewLifecycleOwner.lifecycleScope.launch { TtsPopHideCoroutine(this@ChatFragment)() }
        }
    }

    // ----- what the list's rows ask -----

    private fun refresh(position: Int) {
        adapter?.notifyItemChanged(position)
    }

    /** An answer's card button opens the card's page. */
    override fun answerAction(data: AnswerData, item: ChatItem, position: Int) {
        item.chatCardInfo?.buttonJumpUrl?.takeIf { it.isNotBlank() }?.let { DRouter.build(it).start(requireContext()) }
    }

    /** Replies to an answer: it is quoted in the input. */
    override fun answerReply(data: AnswerData, item: ChatItem, position: Int) {
        updateInputQuery("> " + item.contents.orEmpty().lineSequence().firstOrNull().orEmpty() + "\n", true)
    }

    /** Shares the conversation the answer is in. */
    override fun answerText(data: AnswerData, item: ChatItem, position: Int) {
        analytics.trackShareClick(item.turnId)
        showShareSheet()
    }

    /** Reports an answer with the reasons and words the feedback sheet takes. */
    override fun reportAnswer(item: ChatItem, position: Int) {
        FeedbackBottomDialog.show(requireContext(), R.string.chat_more_menu_pop_report, FeedbackType.ChatReport) { feedbacks, content ->
            val info = (feedbacks.mapNotNull { it.content } + content).filter { it.isNotBlank() }.joinToString("; ")
            chatViewModel.sendTurnFeedback(LoginManager.getUserId(), item.botId, item.turnId, emptyList(), info)
        }
    }

    override fun favoriteAnswer(data: AnswerData, position: Int) {
        val item = data.curChatItem()
        lifecycleScope.launch {
            val result = chatApi.chatAction(ChatActionReq(item.favoritedAction(), item.sentenceId))
            if (result is ApiResult.Success && result.body.isSuc()) {
                item.favoritedActionSuc()
                refresh(position)
            }
        }
    }

    /** Likes or dislikes an answer (pressed again, takes it back). */
    override fun feedbackAnswer(item: ChatItem, position: Int, like: Boolean) {
        val actions = if (like) item.getFeedbackActions4Like() else item.getFeedbackActions4DisLike()
        val feedback = if (like) item.getFeedbackResult4Like() else item.getFeedbackResult4DisLike()
        lifecycleScope.launch {
            val result = chatApi.feedTurn(LoginManager.getUserId(), item.botId, item.sentenceId, actions, item)
            if (result is ApiResult.Success && result.body.isSuc()) {
                item.feedback = feedback
                refresh(position)
            }
        }
    }

    /** Deletes a turn (a question with its answer) here and on the server. */
    override fun delete(data: ChatData, context: Any?, position: Int) {
        val list = viewModel.chatDataList
        val answer = data as? AnswerData ?: list.getOrNull(list.indexOf(data) + 1) as? AnswerData
        val question = answer?.selfQuestion ?: data as? QuestionData
        val turnIds = listOfNotNull(answer?.curChatItem()?.turnId, question?.curChatItem()?.turnId).filter { it.isNotBlank() }.distinct()
        val conversation = conversationId
        lifecycleScope.launch {
            if (conversation != null && turnIds.isNotEmpty()) {
                val result = chatApi.msgDelete(ChatDeleteTurnReq(conversation, turnIds))
                if (result !is ApiResult.Success || !result.body.isSuc()) return@launch
            }
            list.removeAll(listOfNotNull(question, answer))
            adapter?.refreshAll()
        }
    }

    /** Asks [bot] the answer's question. */
    override fun resend(bot: SqOtherBot, question: ChatItem?, answer: ChatItem) {
        val query = question?.contents?.takeIf { it.isNotBlank() } ?: return
        sendChatQuery(query, ChatQuestionRefer.Input, SSEReq(botId = bot.botId, query = query), ChatQuerySource.chat_more)
    }

    /** A question taken from the select menu goes back to the input. */
    override fun handleQuestion(data: QuestionData, item: ChatItem, position: Int) {
        updateInputQuery(item.contents, true)
    }

    override fun onSelectChanged(data: ChatData, item: ChatItem, position: Int, selected: Boolean) {
        item.showSelectStatus = if (selected) 2 else 1
        refresh(position)
    }

    override fun shouldHideFavorite(): Boolean = false

    /** The regenerate row: the answer is generated again with the model the server offers, or the one picked of several. */
    override fun toggleAnswerLayout(question: ChatItem, answer: ChatItem, views: Triple<RLinearLayout, AppCompatImageView, TextView>) {
        val data = viewModel.chatDataList.filterIsInstance<AnswerData>().firstOrNull { answer in it.chatList } ?: return
        lifecycleScope.launch {
            val (models, message) = RegenerateCoroutine(this@ChatFragment, question, answer)()
            if (models?.modelList.isNullOrEmpty()) {
                message?.takeIf { it.isNotBlank() }?.let { Toasts.showShort(it) }
                return@launch
            }
            capabilities.chooseRegenerateModel(views.first, models?.modelList.orEmpty()) { model ->
                regenerating = data
                val query = question.contents.orEmpty()
                val req = SSEReq(botId = botItem.id, query = query).apply { isRetry = true }
                RegenerateCallback(req, this@ChatFragment, query, ChatQuestionRefer.Retry)(model)
            }
        }
    }

    /** The coin view of the last answer: the balance is enough now, so it is asked again. */
    override fun onContinueGeneration() = retryLastMessage()

    /** The coin view of the last answer: the coin center, to recharge. */
    override fun onRecharge() = PageRouter.open(requireContext(), PageTarget.WenXiaobai_CoinCenter, source = "chat")

    override fun isFullMenuEnabled(): Boolean = true

    override fun isBasicMenuEnabled(): Boolean = true
}
