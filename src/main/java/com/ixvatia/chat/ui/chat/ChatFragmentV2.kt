/*
 * Shows one stored chat conversation inside a host activity. onCreate reads the conversation, the
 * bot (falling back to the main bot) and a favorite id from the arguments. initView uses those
 * fields: it hides the history button, bottom layout and tips, gives the conversation's turns to
 * the list adapter and builds the title bar. The title bar shows a round loaded avatar for any bot
 * other than the main bot and a fixed icon for the main bot. A ConversationDeleteHelper is made
 * only for a non-empty favorite id, and its loading is hidden on detach.
 */
package com.ixvatia.chat.ui.chat

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ColorUtils
import com.bumptech.glide.Glide
import com.gyf.immersionbar.k_2
import com.ixvatia.base.mvvm.CommBindFragment
import com.ixvatia.chat.databinding.FragmentChatV2Binding
import com.ixvatia.chat.ui.chat.helper.ConversationDeleteHelper
import com.ixvatia.common.R
import com.ixvatia.common.utils.GradientDrawableFactory
import com.ixvatia.common.utils.vibrateIfEnabled
import com.ixvatia.model.chat.BotItem
import com.ixvatia.router.chat.ChatServiceProxy
import com.ixvatia.sse.data.ChatConversationItem
import ext.dp
import app.util2.pressAlphaTouch
import app.util2.setGone
import app.util2.show
import text.TextFormatter
import timber.log.Timber
import com.bumptech.glide.load.resource.bitmap.CircleCrop as CircleCropTransform2
import com.ixvatia.base.R as BaseR

class ChatFragmentV2 : CommBindFragment<FragmentChatV2Binding>() {

    /**
     * create only attaches the bundle, so any key that onCreate reads and the bundle lacks leaves
     * its field null.
     */
    companion object Factory {
        fun create(args: Bundle): ChatFragmentV2 {
            return ChatFragmentV2().apply { arguments = args }
        }
    }

    /**
     * Stays null unless favoriteId is non-empty, so every use goes through a safe call.
     */
    private var chatHelper: ConversationDeleteHelper? = null

    private var conversation: ChatConversationItem? = null
    private var bot: BotItem? = null
    /**
     * Null when there are no arguments; an absent key gives an empty string, which skips helper
     * creation.
     */
    private var favoriteId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null conversation means the adapter gets an empty id and a null list.
        conversation = arguments?.getParcelable<ChatConversationItem>("bundle_chat_conversation_item")
        bot = arguments?.getParcelable<BotItem>("bundle_chat_conversation_bot")
            ?: ChatServiceProxy.getMainBot()
        favoriteId = arguments?.getString("bundle_chat_favorite_Id", "")
        conversation?.conversationId?.takeIf { it.isNotBlank() }?.run {
            Timber.d(this)
        }
    }

    override fun initView() {
        setupTitleBar()
        binding.layoutTitleBar.titleRightLayout.setGone()
        binding.layoutTitleBar.titleRightLayout.pressAlphaTouch()

        binding.btnHistoryEnd.setGone()
        binding.layoutBottom.root.setGone()
        binding.tvTips.setGone()

        binding.refreshLayout.l0(false)
        // Chat info is set before the list is submitted; a missing conversation or id becomes an
        // empty string.
        binding.rvChat.mAdapter.setChatInfo(bot, conversation?.conversationId ?: "")
        binding.rvChat.mAdapter.submitList(conversation?.turnList)

        favoriteId?.takeIf { it.isNotEmpty() }?.run {
            chatHelper = ConversationDeleteHelper(hostActivity, binding, this)
        }
    }

    @SuppressLint("CheckResult")
    private fun setupTitleBar() {
        binding.layoutTitleBar.root.show()
        val topBarParam = (binding.layoutTitleBar.root.layoutParams) as MarginLayoutParams
        // Adds to the current top margin rather than setting it, so each call to setupTitleBar
        // stacks another offset.
        topBarParam.topMargin += (k_2.H0(hostActivity))
        binding.layoutTitleBar.root.layoutParams = topBarParam
        binding.layoutTitleBar.root.setBackgroundColor(ColorUtils.getColor(R.color.transparent))

        binding.layoutTitleBar.backImage.setImageResource(com.ixvatia.chat.R.drawable.icon_chat_title_back)
        binding.layoutTitleBar.backImage.setOnClickListener {
            // Ignore clicks that follow the last handled one within 600 ms
            val lastClickTime = binding.layoutTitleBar.backImage.getTag(BaseR.id.id_tag_click)
            // The tag holds the Long from the last handled click. With a tag of 1000 and now 1500,
            // the gap is 500 and the click is ignored; at 1700 the gap is 700 and the activity
            // finishes.
            if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
                // The time is stored before finishing, so a second tap during shutdown is filtered
                // too.
                binding.layoutTitleBar.backImage.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                vibrateIfEnabled()
                hostActivity.finish()
            }
        }

        bindBotTitle(bot)
        binding.layoutTitleBar.titleLayout.setOnClickListener(::onTitleMoreClick)
        // A null bot gives a null id, which takes this branch unless the main bot's id is also
        // null.
        if (bot?.id != ChatServiceProxy.getMainBot().id) {
            val size = hostContext.resources.getDimensionPixelSize(com.ixvatia.chat.R.dimen.chat_bot_avatar_bg_size)
            val bgDrawable = GradientDrawableFactory.createShapeDrawable(
                ContextCompat.getColor(hostContext, R.color.white),
                size.toFloat()
            )
            binding.layoutTitleBar.avatarLayout.background = bgDrawable
            val lp = binding.layoutTitleBar.avatarLayout.layoutParams as MarginLayoutParams
            lp.width = size
            lp.height = size
            // The same 4 dp is used on both sides; the main-bot branch resets these margins to 0.
            val margin = 4.dp()
            lp.marginStart = margin
            lp.marginEnd = margin
            binding.layoutTitleBar.avatarLayout.layoutParams = lp

            binding.layoutTitleBar.avatarImage.let {
                // These lp and size shadow the outer ones; this size is the avatar image size, not
                // the background size.
                val lp = it.layoutParams as MarginLayoutParams
                val size = hostContext.resources.getDimensionPixelSize(com.ixvatia.chat.R.dimen.chat_bot_avatar_size)
                lp.width = size
                lp.height = size
                it.layoutParams = lp
                Glide.with(this)
                    .load(bot?.avatar ?: "")
                    .transform(CircleCropTransform2())
                    .into(binding.layoutTitleBar.avatarImage)
            }
        } else {
            val iconSize = hostContext.resources.getDimensionPixelSize(com.ixvatia.chat.R.dimen.chat_title_icon_size)
            val lp = binding.layoutTitleBar.avatarLayout.layoutParams as MarginLayoutParams
            lp.width = iconSize
            lp.height = iconSize
            lp.marginStart = 0
            lp.marginEnd = 0
            binding.layoutTitleBar.avatarLayout.layoutParams = lp

            // Layout and image share one icon size, so the icon fills its frame.
            val lp1 = binding.layoutTitleBar.avatarImage.layoutParams as MarginLayoutParams
            lp1.width = iconSize
            lp1.height = iconSize
            binding.layoutTitleBar.avatarImage.layoutParams = lp1

            Glide.with(this)
                .load(com.ixvatia.chat.R.drawable.chat_icon_xiaobai_eye)
                .into(binding.layoutTitleBar.avatarImage)
        }
    }

    private fun onTitleMoreClick(v: View?) {
        // No action on title click.
    }

    /**
     * Without a bot name the title falls back to the string resource; both extra title-bar icons
     * are hidden either way.
     */
    private fun bindBotTitle(bot: BotItem? = null) {
        binding.layoutTitleBar.titleText.text =
            TextFormatter.format(bot?.name ?: getString(com.ixvatia.chat.R.string.chat_title_xiaobai))
        binding.layoutTitleBar.moreImage.setGone()
        binding.layoutTitleBar.newChatTextImage.setGone()
    }

    override fun onDetach() {
        super.onDetach()
        chatHelper?.hideLoading()
    }

}
