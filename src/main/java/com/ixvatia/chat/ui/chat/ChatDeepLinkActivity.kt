/*
 * Handles the chat deep link by resolving ChatPageArguments, either from a parcelable
 * "chat_argument" extra or by parsing the intent, and then deciding whether the bot must be
 * fetched first. A bot with no usable id finishes at once. An incomplete bot that is not UGC is
 * fetched through BotViewModel, whose LiveData result either stores the fetched bot in the
 * arguments and proceeds, or finishes after a hint or an error. jumpNextPage sends role bots to
 * the role chat and other bots either to the home screen's chat tab, when that conversation is
 * already shown there, or to the regular chat page, and then finishes this activity. The arguments
 * field is the state these steps share and change.
 */
package com.ixvatia.chat.ui.chat

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.ViewModelProvider
import app.bot.BotRepository2
import app.bot.CacheTarget
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.GsonUtils
import com.didi.drouter.annotation.Router
import com.ixvatia.base.mvvm.CommBindActivity
import com.ixvatia.chat.R
import com.ixvatia.chat.ui.chat.v1.ChatActivity
import com.ixvatia.chat.ui.chat.vm.BotViewModel
import com.ixvatia.chat.ui.chat.vm.BotViewModelFactory
import com.ixvatia.common.databinding.ActivityChatDeepBinding
import com.ixvatia.common.view.FragmentHost
import com.ixvatia.model.Page
import com.ixvatia.model.chat.BotItem
import com.ixvatia.model.chat.ChatPageArguments
import com.ixvatia.model.feed.FeedBaseBean
import com.ixvatia.router.chat.ChatRouter
import com.ixvatia.wanyu.data.NavigationPage
import app.config3.RemoteConfig
import app.response.NetworkResult
import router2.ActivityServiceLocator
import timber.log.Timber
import toast.Toasts

@Router(uri = "wxb://router/chat/chatV2")
class ChatDeepLinkActivity : CommBindActivity<ActivityChatDeepBinding>() {

    /**
     * Set in initView. Later its botItem is replaced by a successful fetch, and tryShowInHome sets
     * its inHomeFragment flag.
     */
    private var arguments: ChatPageArguments? = null
    private var pageAnimType: String? = null

    /**
     * Created lazily, so the view model only exists once fetchBotInfo first touches it.
     */
    private val viewModelLazy: Lazy<BotViewModel> = lazy {
        ViewModelProvider(this, BotViewModelFactory()).get(BotViewModel::class.java)
    }

    private val viewModel by viewModelLazy

    override fun initView() {
        pageAnimType = intent.getStringExtra("pageAnimType")
        val args = intent.getParcelableExtra<Parcelable>("chat_argument") as? ChatPageArguments
        if (args != null) {
            "inside: $intent".logD()
            arguments = args
        } else {
            "outside: $intent".logD()
            arguments = ChatActivity.parseArguments(intent)
        }
        val botItem = arguments?.botItem
        val botId = botItem?.id
        val validBotId = !botId.isNullOrBlank()
        // validBotId already covers null, so both checks end the activity for a null, empty or
        // blank id such as "  ".
        if (botId == null || !validBotId) {
            "botItem id null .return".logD()
            finish()
        } else if (!botItem!!.isValidBot() && botItem.isUGCAgent != true) {
            "botItem not valid .fetchBotInfo".logD()
            // Reached when the id is usable but the bot fails isValidBot and isUGCAgent is false
            // or null, so a null flag counts as not UGC.
            fetchBotInfo(botId)
        } else {
            "botItem valid .jumpNextPage".logD()
            jumpNextPage()
        }
    }

    //<editor-fold desc="act 中 fetch">

    fun fetchBotInfo(botId: String) {
        // The observer is bound to this activity's lifecycle and is attached before fetchBot is
        // called at the end of this method.
        viewModel.botResultLive.observe(this@ChatDeepLinkActivity) {
            when (it) {
                is NetworkResult.Loading -> {
                    showLoading()
                }

                is NetworkResult.Success -> {
                    hideLoading()
                    // When isSuccess() returns true, the fetched bot replaces the one in the
                    // arguments before routing, and is then cached in memory only.
                    if (it.isSuccess()) {
                        val botData = it.payload.data
                        arguments?.botItem = botData
                        jumpNextPage()
                        BotRepository2.getInstance().putBot(botData, CacheTarget.MEMORY_ONLY)
                    } else {
                        StringUtils.getString(R.string.chat_disabled_hint)?.let {
                            // The hint is shown only when the resource text is non-blank and is
                            // not the literal word "null" in any letter case.
                            if (it.isNotBlank() && it.toString().lowercase() != "null") {
                                Toasts.showShort(it)
                            }
                        }
                        finish()
                    }
                }

                is NetworkResult.Error -> {
                    hideLoading()
                    it.showError()
                    finish()
                }
            }
        }
        viewModel.fetchBot(botId)
    }

    /**
     * Valid only when id, botType and name() are all non-blank, so a botType of "" fails the
     * check.
     */
    fun BotItem.isValidBot(): Boolean {
        return id.isNotBlank() && !botType.isNullOrBlank() && name().isNotBlank()
    }

    //</editor-fold>

    //<editor-fold desc="跳转下一页！">

    private fun jumpNextPage() {
        "jumpNextPage>>>".logD()
        val botItem = arguments?.botItem
        val botId = botItem?.id
        if (botItem != null && botId != null && !botId.isNullOrBlank()) {
            "jumpNextPage>>>Arguments：$arguments".logD()
            // Only the exact botType "role" takes this path; the bot and the whole arguments are
            // serialized to JSON as initMessage and roleSource.
            if (botItem.botType == "role") {
                val assistantId = botItem.id
                val turnId: String? = arguments?.turnId
                val conversationId: String? = arguments?.conversationId
                val initMessage: String? = GsonUtils.toJson(botItem)
                val roleSource: String? = GsonUtils.toJson(arguments)
                // This is the content of the first remote input-bar tip, or null when that list is
                // empty.
                val prompt: String? =
                    RemoteConfig.chatInputBarTips.firstOrNull()?.content

                ChatRouter.openRoleChat(
                    this@ChatDeepLinkActivity,
                    assistantId,
                    conversationId,
                    initMessage!!,
                    roleSource,
                    turnId,
                    prompt
                )

            } else {
                // The original extras, or an empty Bundle, get the resolved arguments put back
                // under "chat_argument", so the home tab and the chat page both receive them.
                val extras: Bundle = intent.extras ?: Bundle()
                extras.putParcelable("chat_argument", arguments)
                val showInHome = tryShowInHome(extras)
                if (showInHome) {
                    "done 主页消息tab 展示了当前对话：$arguments".logD()
                } else {
                    val chatFeedBean =
                        intent.getSerializableExtra("chat_args_feed") as? FeedBaseBean
                    ChatRouter.openChat(
                        this,
                        arguments!!,
                        extras,
                        chatFeedBean,
                        pageAnimType
                    )
                }
            }
            finish()
        } else {
            "jumpNextPage>>> botId null .return".logD()
            finish()
        }
    }

    /**
     * Returns true only when the main activity is a FragmentHost whose currentSessionId equals a
     * non-blank conversationId. In that case it marks inHomeFragment and switches that host to the
     * chat page with these extras.
     */
    fun tryShowInHome(extras: Bundle): Boolean {
        val mainActivity = ActivityServiceLocator.instance.activityService?.activity
        return if (mainActivity is FragmentHost) {
            val currentBotId = mainActivity.currentSessionId()
            val conversationId = arguments?.conversationId
            if (!conversationId.isNullOrBlank() && arguments?.conversationId == currentBotId) {
                arguments?.inHomeFragment = true
                mainActivity.swFragment(NavigationPage.Chat, extras)
                val acts = ActivityUtils.getActivityList()
                // When the main activity is not at index 1 of the activity list and the referring
                // page is the search list, finish is also called on the activity service.
                if (acts.getOrNull(1) != mainActivity) {
                    // : 是从搜索场景出来的，就关闭其他页面直接回到首页
                    if (arguments?.referPage == Page.searchList) {
                        "搜索场景的特殊逻辑，关闭其他页面直接回到首页：$arguments".logD()
                        ActivityServiceLocator.instance.activityService?.finish()
                    }
                }
                true
            } else {
                false
            }
        } else {
            false
        }
    }
    //</editor-fold>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // The orientation is left unchanged on Android O, API 26, and any exception thrown
            // while setting it is printed and then ignored.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

// Logs the message only when it has visible content.
private fun String?.logD() {
    if (!isNullOrBlank()) {
        Timber.Forest.d(this)
    }
}
