/*
 * Binds BotItem rows into ItemBotDataBinding views for a BaseQuickAdapter list. A full bind fills
 * the name, the description (hidden when empty) and the avatar with a placeholder colour. It also
 * records an exposure event for each non-empty title and styles the add button from addedTool. A
 * partial bind whose first payload is a Boolean only restyles the button as added and leaves the
 * other views untouched.
 */
package com.ixvatia.chat.ui.bot.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.ixvatia.chat.R
import com.ixvatia.chat.analytics.AnalyticsTracker
import com.ixvatia.chat.databinding.ItemBotDataBinding
import com.ixvatia.common.extfun.load
import com.ixvatia.common.utils.GradientDrawableFactory
import com.ixvatia.common.utils.ImageLoader
import com.ixvatia.model.chat.BotItem
import ext.dp
import ext.expandTouchArea
import app.util2.setGone
import app.util2.show

class BotDataAdapter : BaseQuickAdapter<BotItem, BotDataAdapterVH>() {

    /**
     * Shared by the full and the partial bind so both give the button the same label and styling
     * for the same added state.
     */
    fun updateAddButton(viewBinding: ItemBotDataBinding, isAddedTool: Boolean) {
        val expandTouchDistance = 16.dp
        val expandPadding = 28.dp
        viewBinding.tvAddBot.apply {
            setText(
                if (isAddedTool) {
                    R.string.chat_bot_all_open_bot
                } else {
                    R.string.chat_bot_all_add_bot
                }
            )
            expandTouchArea(expandTouchDistance, expandPadding)
            helper.apply {
                h0(
                    ColorUtils.getColor(
                        if (isAddedTool) com.ixvatia.common.R.color.color_1A2DA7FF else com.ixvatia.common.R.color.transparent
                    )
                )
                M0(
                    if (isAddedTool) {
                        0
                    } else {
                        1.dp
                    }
                )
            }

        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): BotDataAdapterVH {
        val viewBinding = ItemBotDataBinding.inflate(LayoutInflater.from(context), parent, false)
        return BotDataAdapterVH(viewBinding)
    }

    override fun onBindViewHolder(
        holder: BotDataAdapterVH,
        position: Int,
        item: BotItem?
    ) {
        // A null item shows as an empty name and description, and the empty title also skips the
        // exposure event below.
        val title = item?.name ?: ""
        holder.binding.tvBotName.text = title
        val desc: CharSequence = item?.fullDesc ?: ""
        holder.binding.tvBotDesc.apply {
            text = desc
            // Visibility is set in both branches because rows are recycled; a view hidden for one
            // item would otherwise stay hidden for the next.
            if (desc.isEmpty()) {
                setGone()
            } else {
                show()
            }
        }
        holder.binding.ivBotAvatar.apply {
            load(item?.avatar,
                placeholder = GradientDrawableFactory.createShapeDrawable(
                    this@BotDataAdapter.context.resources.getColor(com.ixvatia.common.R.color.color_placeholder)
                ),
                feature = ImageLoader.AvatarScene.Chat
            )
        }

        if (title.isNotEmpty()) {
            // This runs on every bind, so a row scrolled away and back is tracked again.
            AnalyticsTracker.trackAllBotExposure(title)
        }
        holder.binding.apply {
            // Both a null item and a false addedTool get the not-added style.
            updateAddButton(this, item?.addedTool ?: false)
        }
    }
    override fun onBindViewHolder(
        holder: BotDataAdapterVH, position: Int,
        item: BotItem?,
        payloads: List<Any>
    ) {
        // Only the first payload is checked, and any Boolean, even false, applies the added style.
        // Other payloads and an empty list fall through to the superclass handling.
        val payload = payloads.firstOrNull()
        if (payload is Boolean) {
            holder.binding.apply {
                updateAddButton(this, true)
            }
        } else {
            super.onBindViewHolder(holder, position, item, payloads)
        }
    }
}
