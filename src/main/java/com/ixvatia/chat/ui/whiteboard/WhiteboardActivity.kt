/*
 * Shows a whiteboard screen for one chat turn, with two title tabs that switch between a code
 * fragment and a board fragment, and a share button in the title bar. initData reads the
 * ChatWbData passed through start, then sets up analytics, the share button, the tab click
 * handlers and the first visible fragment. While the turn is still generating, it also hands
 * wbDataObserver to the "chat_wb_data_event" channel. Each update that reaches handleWbData
 * rewrites url, html, title and chatEnd on the shared chatWbData. The share and tab handlers read
 * those values only when clicked, so they act on the latest update.
 */
package com.ixvatia.chat.ui.whiteboard

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ColorUtils
import com.ruffian.library.widget.RTextView
import com.ixvatia.base.mvvm.CommBindActivity
import com.ixvatia.chat.R
import com.ixvatia.chat.analytics.ChatAnalytics
import com.ixvatia.chat.data.chat.ChatWbData
import com.ixvatia.chat.data.chat.ChatWbLiveData
import com.ixvatia.chat.data.chat.ChatWbStatus
import com.ixvatia.chat.databinding.ActivityWhiteBoardBinding
import com.ixvatia.chat.share.ShareUrlPop
import com.ixvatia.chat.ui.chat.YMarkwon
import com.ixvatia.chat.ui.chat.v1.rv.adapter.BotAnswerStyle
import com.ixvatia.model.Page
import com.ixvatia.model.chat.BotItem
import com.ixvatia.titlebar.template.TitleBarTemplateImage
import com.ixvatia.wanyu.analytics.data.ShareActionName
import app.util2.ToastUtils2 as d
import org.commonmark.node.FencedCodeBlock as k_2
import org.commonmark.node.Node as v_2
import xn.b_2

class WhiteboardActivity : CommBindActivity<ActivityWhiteBoardBinding>() {

    companion object {
        const val EXTRA_KEY_HTML = "key_html"

        /**
         * The data travels as a Serializable extra. initData reads it back with a safe cast, so a
         * missing or wrongly typed extra leaves chatWbData null.
         */
        fun start(context: Context, params : ChatWbData) {
            val intent = Intent(context, WhiteboardActivity::class.java)
            intent.putExtra(EXTRA_KEY_HTML, params)
            context.startActivity(intent)
        }
    }

    var chatWbData: ChatWbData? = null
    private var currentFragment: Fragment? = null
    private var shareButton: TitleBarTemplateImage? = null
    /**
     * Null until initData runs. It is true once the turn is no longer generating, and it decides
     * which message a click shows when no url exists yet.
     */
    private var chatEnd: Boolean? = null
    private var analytics: ChatAnalytics? = null

    val markwon by lazy {
        YMarkwon(this, BotAnswerStyle(BotItem.mainBot()))
    }

    private val codeFragment by lazy {
        CodeFragment()
    }
    private val boardFragment by lazy {
        BoardFragment()
    }

    override fun initData() {
        chatWbData = intent.getSerializableExtra(EXTRA_KEY_HTML) as? ChatWbData
        val turnId = chatWbData?.turnId
        // A null chatWbData or a null status also counts as ended here, because only an exact
        // generating status gives false.
        chatEnd = chatWbData?.status != ChatWbStatus.generating
        chatWbData?.let { chatWbData ->
            analytics = ChatAnalytics(chatWbData.botId ?: "", "", "", Page.chat, Page.chatWhiteBoard).also {
                it.updateConversationId(chatWbData.conversationId)
                it.updateTurnId(turnId)
            }
        }

        shareButton = TitleBarTemplateImage(
            this,
            R.drawable.chat_icon_wb_share,
        ) { v ->
            val shareUrl = chatWbData?.url
            if (!shareUrl.isNullOrBlank()) {
                analytics?.trackShareClick(turnId)

                ShareUrlPop.factory.show(
                    context = this,
                    url = chatWbData?.url.orEmpty(),
                    title = chatWbData?.title.orEmpty(),
                    content = chatWbData?.content.orEmpty(),
                    listener = object : ShareUrlPop.ShareCallbackListener {
                        override fun onShare(
                            popView: ShareUrlPop,
                            channelName: String,
                            action: ShareActionName,
                            shareUrl: String,
                            result: (String?) -> Unit
                        ) {
                            // Any channel name other than the three listed falls back to
                            // system_share. onSuccess repeats the same mapping for its success
                            // event.
                            var shareAction = ShareActionName.system_share
                            when (channelName) {
                                "wcfriend" -> {
                                    shareAction = ShareActionName.wechat
                                }

                                "wcmoments" -> {
                                    shareAction = ShareActionName.friend_circle
                                }

                                "copylink" -> {
                                    shareAction = ShareActionName.copy_link
                                }

                                else -> {
                                    shareAction = ShareActionName.system_share
                                }
                            }
                            analytics?.trackShareChannelClick(turnId, shareAction.name)
                            // The share url is handed back unchanged to the pop's result callback,
                            // after the channel click is tracked.
                            result.invoke(shareUrl)
                        }

                        override fun onSuccess(channelName: String) {
                            var action = ShareActionName.system_share
                            when (channelName) {
                                "wcfriend" -> {
                                    action = ShareActionName.wechat
                                }

                                "wcmoments" -> {
                                    action = ShareActionName.friend_circle
                                }

                                "copylink" -> {
                                    action = ShareActionName.copy_link
                                }

                                else -> {
                                    action = ShareActionName.system_share
                                }
                            }
                            analytics?.trackShareSuccess(turnId, action.name)
                        }
                    },
                )
            } else {
                if (chatEnd == true) {
                    d.show(this, R.string.chat_wb_failed)
                } else {
                    d.show(this, R.string.chat_wb_generating)
                }
            }
        }
        // Passing isInit true makes the icon update run even though chatWbData.url equals the url
        // given, which would otherwise return early.
        updateShareIcon(chatWbData?.url, true)
        val titleView = LayoutInflater.from(this)
            .inflate(R.layout.activity_white_board_title, null)
        val codeView = titleView.findViewById<RTextView>(R.id.titleCode)
        val whiteboardView = titleView.findViewById<RTextView>(R.id.titleWhiteboard)
        binding.titleBar.setMiddle(titleView)
        // shareButton was assigned a few lines above, so the !! cannot fail here.
        binding.titleBar.setRight(shareButton!!)

        codeView.setOnClickListener { v ->
            // Ignore repeated clicks within 600 ms
            if (v.getTag(com.ixvatia.base.R.id.id_tag_click) == null || SystemClock.elapsedRealtime() - v.getTag(
                    com.ixvatia.base.R.id.id_tag_click
                ).toString().toLong() > 600
            ) {
                v.setTag(com.ixvatia.base.R.id.id_tag_click, SystemClock.elapsedRealtime())
                showFragment(codeFragment, codeView, whiteboardView)
                analytics?.trackTabClick(turnId)
            }
        }
        whiteboardView.setOnClickListener { v ->
            // Ignore repeated clicks within 600 ms
            if (v.getTag(com.ixvatia.base.R.id.id_tag_click) == null || SystemClock.elapsedRealtime() - v.getTag(
                    com.ixvatia.base.R.id.id_tag_click
                ).toString().toLong() > 600
            ) {
                v.setTag(com.ixvatia.base.R.id.id_tag_click, SystemClock.elapsedRealtime())
                // The board tab opens only once a url exists, and the message choice follows the
                // share button's. The tab click is tracked in both cases.
                if (!chatWbData?.url.isNullOrBlank()) {
                    showFragment(boardFragment, whiteboardView, codeView)
                } else {
                    if (chatEnd == true) {
                        d.show(this, R.string.chat_wb_failed)
                    } else {
                        d.show(this, R.string.chat_wb_generating)
                    }
                }
                analytics?.trackTabClick(turnId)
            }
        }
        // Both fragments are added once and afterwards only hidden or shown, so switching tabs
        // keeps each fragment alive.
        val transactions = supportFragmentManager.beginTransaction()
            .add(R.id.containerView, codeFragment)
            .add(R.id.containerView, boardFragment)
        // A non-blank url starts on the board tab, otherwise on the code tab. currentFragment must
        // name the visible fragment, because showFragment compares against it and hides it.
        if (!chatWbData?.url.isNullOrBlank()) {
            updateTabStyle(whiteboardView, codeView)
            transactions.hide(codeFragment)
            currentFragment = boardFragment
        } else {
            updateTabStyle(codeView, whiteboardView)
            transactions.hide(boardFragment)
            currentFragment = codeFragment
        }
        transactions.commit()

        // Only a turn that is still generating gets the observer here, so later updates apply only
        // to that case.
        if (chatWbData?.status == ChatWbStatus.generating) {
            b_2
                .d("chat_wb_data_event", ChatWbLiveData::class.java)
                .e(wbDataObserver)
        }
    }

    private fun handleWbData(data: ChatWbLiveData) {
        val html = data.html ?: return
        // firstChild is the first top-level block of the parsed document. With no blocks, the
        // method returns before any field is touched.
        val parsedNode = markwon.markwon.parse(html).firstChild ?: return
        // Prefer the html code block at the known node index, otherwise search for the first one
        var wbNode: k_2? = chatWbData?.contentMdNodeIndex?.toInt()?.let { index ->
            var currentNode: v_2? = parsedNode
            repeat(index) {
                currentNode = currentNode?.next
            }
            (currentNode as? k_2)?.takeIf { it.info == "html" }
        }
        // Fallback scan across the top-level siblings, where the first "html" fence wins. If none
        // matches, html becomes null and extractTitle gives the default title.
        if (wbNode == null) {
            var currentNode: v_2? = parsedNode
            while (currentNode != null) {
                val node = currentNode as? k_2
                if (node != null && node.info == "html") {
                    wbNode = node
                    break
                }
                currentNode = currentNode.next
            }
        }
        // This must run before chatWbData.url is overwritten. updateShareIcon returns early when
        // the new url equals the stored one, so after the assignment the icon would never change.
        updateShareIcon(data.url)

        chatWbData?.url = data.url
        val htmlContent = wbNode?.literal
        chatWbData?.html = htmlContent
        chatWbData?.title = WhiteboardHtmlHelper.extractTitle(htmlContent)
        chatEnd = data.chatEnd
    }

    private val wbDataObserver: Observer<ChatWbLiveData> = Observer { data ->
        handleWbData(data)
    }

    fun updateShareIcon(url: String?, isInit: Boolean = false) {
        // An unchanged url does nothing, except during init. Null and empty urls both get the gray
        // icon.
        if (isInit.not() && chatWbData?.url == url) {
            return
        }
        if (url.isNullOrEmpty()) {
            shareButton?.setImage(R.drawable.chat_icon_wb_share_gray)
        } else {
            shareButton?.setImage(R.drawable.chat_icon_wb_share)
        }
    }

    private fun showFragment(fragment: Fragment, curView: RTextView, otherView: RTextView) {
        // This is a reference comparison. Clicking the tab that is already shown does nothing, not
        // even a restyle.
        if (currentFragment === fragment) {
            return
        }
        // When currentFragment is null, no transaction runs and it stays null, yet the tab style
        // below still changes.
        currentFragment?.let {
            supportFragmentManager.beginTransaction().hide(it).show(fragment).commit()
            currentFragment = fragment
        }
        updateTabStyle(curView, otherView)
    }

    private fun updateTabStyle(curView: RTextView, otherView: RTextView) {
        // The selected background colour goes to h0 of the chosen tab and transparent to the other
        // tab.
        curView.helper.h0(ColorUtils.getColor(R.color.chat_white_board_title_select_bg))
        otherView.helper.h0(ColorUtils.getColor(com.ixvatia.common.R.color.transparent))
    }

    override fun statusBarColor(): Int {
        return com.ixvatia.common.R.color.color_white_normal
    }

    /**
     * The same observer is passed to f on the same key on every destroy, whether or not initData
     * handed it to e.
     */
    override fun onDestroy() {
        super.onDestroy()
        b_2
            .d("chat_wb_data_event", ChatWbLiveData::class.java)
            .f(wbDataObserver)
    }
}
