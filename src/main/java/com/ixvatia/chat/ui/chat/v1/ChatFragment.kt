package com.ixvatia.chat.ui.chat.v1

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ChatCancelApi
import app.response.ServiceLocator
import com.blankj.utilcode.util.KeyboardUtils
import com.didi.drouter.api.DRouter
import com.ixvatia.chat.R
import com.ixvatia.chat.data.chat.AnswerData
import com.ixvatia.chat.data.chat.AnswerStatus
import com.ixvatia.chat.data.chat.ChatData
import com.ixvatia.chat.data.chat.ChatItem
import com.ixvatia.chat.data.chat.ChatQuestionRefer
import com.ixvatia.chat.data.chat.ChatState
import com.ixvatia.chat.data.chat.QuestionData
import com.ixvatia.chat.data.repository.ChatRepositoryImplV2
import com.ixvatia.chat.ui.chat.v1.capability.ChatAbilityBaseFragment
import com.ixvatia.chat.ui.chat.v1.capability.ChatFileUploadFragment
import com.ixvatia.chat.ui.chat.vm.ChatViewModelV2
import com.ixvatia.model.chat.AbilityI
import com.ixvatia.chat.ui.chat.NoOpChatItemCallback
import com.ixvatia.chat.ui.chat.YMarkwon
import com.ixvatia.chat.ui.chat.rv.answer.AItemMdRV
import com.ixvatia.chat.ui.chat.v1.rv.adapter.BotAnswerStyle
import com.ixvatia.chat.ui.whiteboard.WhiteboardActivity
import com.ixvatia.chat.ui.whiteboard.WhiteboardHtmlHelper
import com.ixvatia.chat.data.chat.ChatWbData
import com.ixvatia.model.chat.BotItem
import com.ixvatia.model.chat.ChatPageArguments
import com.ixvatia.router.chat.ChatServiceProxy
import com.ixvatia.sse.SseGatewayImpl
import com.ixvatia.sse.data.MediaInfo
import com.ixvatia.sse.data.SSEAttachmentFileData
import com.ixvatia.sse.data.SSEReq
import com.ixvatia.sse.writer.StreamWriter.ChatEvent
import network.NetworkManager
import okhttp3.internal.sse.SseRetryConfig
import router.RouterPaths

/**
 * The chat home: the bot from the page arguments ("chat_argument"), a question typed into the
 * input is sent through [ChatViewModelV2] over the SSE gateway and its answer streams into the list,
 * rendered as markdown by the answer list [AItemMdRV] (thinking, code, tables, web search, whiteboard).
 */
class ChatFragment : Fragment() {

    companion object {
        fun newInstance(args: Bundle): ChatFragment = ChatFragment().apply { arguments = args }
    }

    private var pageArguments: ChatPageArguments? = null

    val botItem: BotItem get() = pageArguments?.botItem ?: ChatServiceProxy.getMainBot()

    /** The conversation the questions go to; set by the first answer of a new one. */
    var conversationId: String? = null

    /** The model picked in the model pop, sent with each question. */
    var modelId: String? = null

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

    private var inputView: EditText? = null
    private var sendView: View? = null
    private var adapter: ChatRVAdapter? = null

    /** The ability panel open over the input (attachments), if any. */
    var abilityFragment: ChatAbilityBaseFragment<*>? = null
        private set

    /** Whether a question can go: not while an attachment is still uploading. */
    var chatState: ChatState = ChatState.normalKeyboard
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageArguments = arguments?.getParcelable("chat_argument")
        conversationId = pageArguments?.conversationId
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.chat_fragment_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val markwon = YMarkwon(view.context, BotAnswerStyle(botItem))
        val rv = view.findViewById<RecyclerView>(R.id.botChatRv)
        rv.layoutManager = LinearLayoutManager(view.context)
        adapter = ChatRVAdapter(viewModel.chatDataList, markwon).also { rv.adapter = it }
        inputView = view.findViewById(R.id.chatInputEdit)
        sendView = view.findViewById(R.id.chatSendBtn)
        sendView?.setOnClickListener {
            val query = inputView?.text?.toString()?.trim().orEmpty()
            if (query.isNotEmpty() && chatState != ChatState.unsendable) {
                inputView?.setText("")
                sendQuery(query)
            }
        }
        viewModel.chatStateLiveData.observe(viewLifecycleOwner) { event ->
            // the first answer of a new conversation names it
            if (event is ChatEvent.FinishEvent || conversationId.isNullOrBlank()) {
                (viewModel.chatDataList.lastOrNull() as? AnswerData)?.curChatItem()?.conversationId
                    ?.takeIf { it.isNotBlank() }?.let { conversationId = it }
            }
            adapter?.notifyDataSetChanged()
            rv.scrollToPosition(viewModel.chatDataList.size - 1)
        }
        if (pageArguments?.autoShowKeyboard == true) inputView?.let { KeyboardUtils.showSoftInput(it) }
    }

    /** Adds the question and its empty answer entry under one time id and sends the question. */
    fun sendQuery(query: String) {
        val bot = botItem
        val timeId = System.currentTimeMillis().toString()
        val questionItem = ChatItem(botId = bot.id, contents = query).apply { refer4Question = ChatQuestionRefer.Input }
        val answerItem = ChatItem(botId = bot.id).apply { answerStatus = AnswerStatus.connect }
        val question = QuestionData(mutableListOf(questionItem)).apply { this.timeId = timeId }
        val answer = AnswerData(mutableListOf(answerItem), question).apply { this.timeId = timeId }
        viewModel.chatDataList += question
        viewModel.chatDataList += answer
        adapter?.notifyDataSetChanged()
        val req = SSEReq(botId = bot.id, query = query).apply { modelSelected = modelId }
        // the parsed attachments go with the question and show under it; the panel then closes
        abilityFragment?.uploadedFiles?.let { files ->
            req.mediaInfos = files.map { SSEAttachmentFileData(it.parseResp.fileId ?: "", it.parseResp.fileMd5 ?: "", it.fileInfo.type) }
            questionItem.mediaInfos = files.map {
                MediaInfo(it.fileInfo.fileName, it.fileInfo.fileType, it.parseResp.downloadUrl, it.parseResp.thumb, it.fileInfo.fileSize, it.fileInfo.fileUri)
            }
            closeAbility(false)
        }
        viewModel.sendQuestion(conversationId, req, Triple(questionItem, answerItem, timeId), bot)
    }

    fun currentConversationId(): String? = conversationId

    /**
     * Opens the panel of [ability] over the input: its files are picked (or [uri] is taken as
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
        childFragmentManager.beginTransaction().replace(R.id.layoutAbilityContainer, panel).commitNow()
    }

    /** Closes the ability panel; the input can send again. */
    fun closeAbility(force: Boolean) {
        val panel = abilityFragment ?: return
        abilityFragment = null
        if (panel.isAdded) childFragmentManager.beginTransaction().remove(panel).commitNowAllowingStateLoss()
        switchKeyboardMode(ChatState.normalKeyboard)
    }

    fun showInput() {
        inputView?.requestFocus()
    }

    fun switchKeyboardMode(state: ChatState) {
        chatState = state
        sendView?.isEnabled = state != ChatState.unsendable
    }

    fun updateInputQuery(query: String?, resetCursorToEnd: Boolean) {
        val input = inputView ?: return
        input.setText(query.orEmpty())
        if (resetCursorToEnd) input.setSelection(input.text.length)
    }

    fun applyModel(modelId: String?, closeModelPop: Boolean, showKeyboard: Boolean) {
        this.modelId = modelId
        if (showKeyboard) inputView?.let { KeyboardUtils.showSoftInput(it) }
    }

    fun onPopupDismissed() {
        inputView?.clearFocus()
    }

    fun openSettings() {
        DRouter.build(RouterPaths.SettingRoutes.SETTING_ROUTE).start(requireContext())
    }

    fun openAccount() {
        DRouter.build(RouterPaths.LoginRoutes.ACCOUNT_ROUTE).start(requireContext())
    }

    /** A running answer is stopped by back; otherwise back goes to the host. */
    fun onBackPressed(): Boolean {
        val answer = viewModel.chatDataList.lastOrNull() as? AnswerData ?: return false
        if (answer.curChatItem().answerStatus == AnswerStatus.end) return false
        viewModel.stopActiveSse()
        return true
    }

    /**
     * The questions and answers of [items]: a question as typed, an answer as the rows of an
     * [AItemMdRV], parsed anew as it streams.
     */
    class ChatRVAdapter(private val items: List<ChatData>, private val markwon: YMarkwon) :
        RecyclerView.Adapter<ChatRVAdapter.ItemVH>() {

        class ItemVH(view: View) : RecyclerView.ViewHolder(view)

        /** What an answer's rows ask of the chat: its item, its turn's ids, opening a whiteboard. */
        private val answerCallback = object : NoOpChatItemCallback() {
            override fun getChatItem(position: Int): ChatItem? = (items.getOrNull(position) as? AnswerData)?.curChatItem()

            override fun getItemTexts(position: Int): Triple<String, String, String>? {
                val item = getChatItem(position) ?: return null
                return Triple(item.conversationId, item.turnId, item.sentenceId)
            }

            override fun isLoading(): Boolean = (items.lastOrNull() as? AnswerData)?.curChatItem()?.answerStatus != AnswerStatus.end

            override fun onWbData(data: ChatWbData) {
                val context = attached?.context ?: return
                WhiteboardActivity.start(context, data)
            }
        }

        private var attached: RecyclerView? = null

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            attached = recyclerView
        }

        override fun getItemCount(): Int = items.size

        override fun getItemViewType(position: Int): Int = if (items[position] is AnswerData) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemVH = if (viewType == 1) {
            ItemVH(AItemMdRV(parent.context, null).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                mAdapter.spacingConfig = markwon.itemTheme
            })
        } else {
            ItemVH(LayoutInflater.from(parent.context).inflate(R.layout.chat_home_item, parent, false))
        }

        override fun onBindViewHolder(holder: ItemVH, position: Int) {
            when (val item = items[position]) {
                is AnswerData -> {
                    val chatItem = item.curChatItem()
                    val answer = holder.itemView as AItemMdRV
                    answer.bindOuterItem(position, answerCallback)
                    val markdown = WhiteboardHtmlHelper.normalizeHtmlFence(chatItem.contents, chatItem.whiteBoardEnabled, null, true)
                    answer.mAdapter.parseMarkdown(
                        markwon.markwon, markdown.orEmpty(), chatItem.onlineSearchDetail, chatItem.thinking,
                        chatItem.medias, chatItem.answerStatus == AnswerStatus.end
                    )
                }
                is QuestionData -> (holder.itemView as TextView).text = item.curChatItem().contents.orEmpty()
                else -> (holder.itemView as TextView).text = ""
            }
        }
    }
}
