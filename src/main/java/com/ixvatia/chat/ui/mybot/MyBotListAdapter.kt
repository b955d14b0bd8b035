/*
 * Adapter for the bot list. Each row shows an avatar, a name, a description and one of two
 * mode-specific decorations. A full bind fills the avatar and text, then asks `editModeProvider`
 * for the current mode. In edit mode it shows either a delete icon or a not-editable overlay. In
 * normal mode it shows an optional red-point badge. A bind that carries a mode payload runs only
 * the mode part, so the fragment can switch modes without reloading avatars. Each mode method
 * hides the other mode's views, so any switch order leaves a row consistent.
 */
package com.ixvatia.chat.ui.mybot

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.ixvatia.chat.R
import com.ixvatia.chat.databinding.FragmentMyBotItemBinding
import com.ixvatia.chat.utils.BotChatLauncher
import com.ixvatia.common.utils.ImageLoader
import com.ixvatia.model.chat.BotItem
import com.ixvatia.model.chat.BotRedPoint
import com.ixvatia.utils.ColorParser
import imageoptions.ImageTransforms
import com.bumptech.glide.load.resource.bitmap.CircleCrop as CircleCropTransform2
import app.ui.resources.DimenUtils
import ext.getDrawableCompat as createDrawable
import app.util2.expandTouchArea
import app.util2.setGone
import app.util2.show

/**
 * With a null provider, every full bind uses normal mode.
 */
class MyBotListAdapter(private val editModeProvider: (() -> MyBotListFragment.MyBotListMode)?) :
    BaseQuickAdapter<BotItem, MyBotListAdapter.VH>() {

    override fun onBindViewHolder(
        holder: VH,
        position: Int,
        item: BotItem?,
        payloads: List<Any>
    ) {

        // Only the first payload is read; any other value, or no payload, leaves the row unchanged
        // in this override.
        when (payloads.firstOrNull()) {
            MyBotListFragment.MyBotListMode.edit -> {
                bindEditMode(holder, item)
            }

            MyBotListFragment.MyBotListMode.normal -> {
                bindNormalMode(holder, item)
            }
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): VH {
        // The delete icon's touch area is enlarged once per holder at creation, not on each bind.
        return VH(parent).apply {
            // 扩展触摸区域
            val touchExtra = DimenUtils.dp(6)
            expandTouchArea(
                viewBinding.ivDelete,
                touchExtra,
                touchExtra
            )
        }
    }

    fun bindEditMode(holder: VH, item: BotItem?) {
        // A row is locked when the item is null, when `isAllBot` returns true for it, or when
        // `canToolPageEdit` is anything but `true`. For example, a null `canToolPageEdit` shows
        // the overlay and hides the delete icon.
        if ((item != null && BotChatLauncher.isAllBot(item)) || (item == null || item.canToolPageEdit != true)) {
            // 不支持编辑
            holder.viewBinding.notEditView.show()
            holder.viewBinding.ivDelete.setGone()
        } else {
            holder.viewBinding.notEditView.setGone()
            holder.viewBinding.ivDelete.show()
        }

        // The badge never shows in edit mode, so it can't overlap the delete icon.
        holder.viewBinding.tvRedPoint.setGone()

    }

    fun bindNormalMode(holder: VH, item: BotItem?) {
        holder.viewBinding.notEditView.setGone()
        holder.viewBinding.ivDelete.setGone()

        // A null item or a null `extra` means no badge.
        val redPoint: BotRedPoint? = if (item == null) {
            null
        } else {
            val extra = item.extra
            if (extra == null) {
                null
            } else {
                extra.redPoint
            }
        }

        // Blank badge text hides the badge, whatever colors are set.
        if (redPoint != null && !redPoint.text.isNullOrBlank()) {
            holder.viewBinding.tvRedPoint.setText(redPoint.text)
            // A color that fails to parse is not applied, so the view keeps its current color.
            val backgroundColor = ColorParser.parseColor(redPoint.backgroundColor)
            if (backgroundColor != null) {
                holder.viewBinding.tvRedPoint.helper.h0(backgroundColor)
            }
            val textColor = ColorParser.parseColor(redPoint.textColor)
            if (textColor != null) {
                holder.viewBinding.tvRedPoint.setTextColor(textColor)
            }
            holder.viewBinding.tvRedPoint.show()
        } else {
            holder.viewBinding.tvRedPoint.setGone()
        }
    }

    override fun onBindViewHolder(
        holder: VH,
        position: Int,
        item: BotItem?
    ) {
        // The item's own `avatarResId` becomes the placeholder only when `avatar` is null or
        // empty. Example: avatar `""` with a resource id uses that resource; a non-empty avatar
        // uses the default icon as placeholder.
        val resId = if (item?.avatar.isNullOrEmpty() && item?.avatarResId != null) item.avatarResId!! else R.drawable.icon_chat_bot_avatar_default
        ImageLoader.loadAvatar(
            imageView = holder.viewBinding.icon,
            url = item?.avatar,
            context = context,
            placeholderDrawable = context.createDrawable(resId),
            transformation = ImageTransforms.circleCrop(CircleCropTransform2()),
            scene = ImageLoader.AvatarScene.Chat
        )
        // A null item shows empty name and description.
        holder.viewBinding.tvName.text = item?.name ?: ""
        holder.viewBinding.tvDesc.text = item?.description ?: ""

        //背景颜色设置
        holder.viewBinding.layoutContent.helper.h0(com.blankj.utilcode.util.ColorUtils.getColor(com.ixvatia.chat.R.color.chat_bot_list_normal_item_bg))

        // The mode is read fresh on every full bind, so rows bound after a mode change match it.
        val editMode = editModeProvider?.invoke()
        if (editMode == MyBotListFragment.MyBotListMode.edit) {
            // 编辑区域：如果Bot支持编辑，则显示
            bindEditMode(holder, item)
        } else {
            // 正常区域：如果Bot 有推荐语，则显示
            bindNormalMode(holder, item)
        }
    }

    /**
     * The binding defaults to an inflation from the parent's context, not attached to the parent.
     */
    class VH(
        parent: ViewGroup,
        val viewBinding: FragmentMyBotItemBinding = FragmentMyBotItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(viewBinding.root) {

    }

}
