package com.ixvatia.chat.ui.chat.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter4.BaseQuickAdapter
import com.ixvatia.chat.databinding.ItemChatCapabilitySelectPopupBinding
import com.ixvatia.chat.databinding.ItemModelSelectBottomBinding
import com.ixvatia.chat.ui.chat.v1.capability.CapabilityIconResolver
import com.ixvatia.chat.ui.chat.v1.capability.hasUnreadItemTips
import com.ixvatia.common.extfun.load
import com.ixvatia.common.utils.BackgroundDrawables
import com.ixvatia.common.utils.ImageLoader
import com.ixvatia.model.chat.CapabilityI

import app.ui.resources.DimenUtils
import app.util2.ToastUtils2
import text.TextFormatter

/**
 * One layout is used for every row, chosen per adapter by isBottomSheetStyle. disabledModelIds
 * only has an effect in bottom-sheet style.
 */
class ChatCapabilitySelectPopupAdapter(
    private val isColorFilter: Boolean = true,
    private val isBottomSheetStyle: Boolean = false,
    private val disabledModelIds: Set<String> = emptySet()
) :
    BaseQuickAdapter<CapabilityI, ChatCapabilitySelectPopupAdapter.VH>() {

    companion object {
        private const val DISABLED_ALPHA = 0.3f
    }

    /**
     * Exactly one binding is set. The root is taken from attachBinding first, and if both are null
     * the `!!` throws. onCreateViewHolder always fills the one that matches isBottomSheetStyle.
     */
    class VH(
        val attachBinding: ItemChatCapabilitySelectPopupBinding? = null,
        val bottomSheetBinding: ItemModelSelectBottomBinding? = null
    ) : RecyclerView.ViewHolder(attachBinding?.root ?: bottomSheetBinding!!.root)

    /**
     * 16dp converted to pixels once per adapter.
     */
    val margin = DimenUtils.dp(16).toFloat()

    override fun onBindViewHolder(
        holder: VH,
        position: Int,
        item: CapabilityI?,
        payloads: List<Any>
    ) {
        // A Boolean payload only hides the unread dot
        if (payloads.firstOrNull() is Boolean) {
            // Only the first payload is checked and its Boolean value is never read, so true and
            // false both hide the dot. Any other payload list, including an empty one, goes to the
            // full bind.
            holder.attachBinding?.unreadDot?.visibility = View.GONE
            holder.bottomSheetBinding?.unreadDot?.visibility = View.GONE
        } else {
            super.onBindViewHolder(holder, position, item, payloads)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return if (isBottomSheetStyle) {
            VH(
                bottomSheetBinding = ItemModelSelectBottomBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false
                )
            )
        } else {
            VH(
                attachBinding = ItemChatCapabilitySelectPopupBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int, item: CapabilityI?) {
        // A null item binds nothing, so the row keeps what an earlier bind left.
        item ?: return
        // The bottom-sheet rows skip the edge margins below. Only they are dimmed for disabled
        // ids.
        if (isBottomSheetStyle) {
            bindBottomSheetItem(holder, item)
            return
        }
        holder.attachBinding?.apply {
            val colorPrimary =
                ToastUtils2.getColor(context, com.ixvatia.common.R.color.color_black_90)
            ImageLoader.load(
                ivIcon, item.icon(),
                placeholder = CapabilityIconResolver.getIconDrawable(
                    context,
                    item.id()
                ) ?: BackgroundDrawables.createDefaultRoundedDrawable(),
                scene = ImageLoader.AvatarScene.Chat
            )
            // The "auto" item is tinted even when isColorFilter is false.
            if (isColorFilter || item.id() == "auto") {
                ivIcon.setColorFilter(colorPrimary, PorterDuff.Mode.SRC_IN)
            }
            tvTitle.text = TextFormatter.format(item.name().orEmpty())
            tvTitle.setTextColor(colorPrimary)
            // The tag container shows if either the label text or the label icon is present. Each
            // child is then toggled on its own.
            layoutTag.isVisible = !item.label().isNullOrBlank() || !item.labelIcon().isNullOrBlank()
            tvTag.isVisible = !item.label().isNullOrBlank()
            tvTag.text = TextFormatter.format(item.label().orEmpty())
            ivTag.isVisible = !item.labelIcon().isNullOrBlank()
            Glide.with(context).load(TextFormatter.format(item.labelIcon()))
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Width for a 14dp high tag icon that keeps its aspect ratio
                        resource?.let {
                            // Example: a 42x21 image gives a ratio of 2, and at density 3 the
                            // width is 14 * 2 * 3 = 84 px, truncated by toInt.
                            val ratio = resource.intrinsicWidth.toFloat() / resource.intrinsicHeight
                            val width = (14 * ratio * context.resources.displayMetrics.density).toInt()
                            ivTag.post {
                                ivTag.layoutParams.width = width
                            }
                        }
                        // Returning false lets Glide go on and set the drawable into ivTag itself.
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false leaves failure handling to Glide.
                        return false
                    }
                })
                .into(ivTag)
            tvContent.text = TextFormatter.format(item.description() ?: "")
            // INVISIBLE keeps the check mark's space, so titles line up whether or not a row is
            // selected.
            ivChoose.visibility = if (item.isSelected()) View.VISIBLE else View.INVISIBLE
            unreadDot.isVisible = hasUnreadItemTips(item)
            // The first and last rows get the 16dp margin through different helper calls, and
            // middle rows get no call here. A one-item list takes only the first branch.
            if (holder.bindingAdapterPosition == 0) {
                root.helper.V0(margin)
                root.helper.W0(margin)
            } else if (holder.bindingAdapterPosition == items.lastIndex) {
                root.helper.U0(margin)
                root.helper.T0(margin)
            }
        }
    }

    private fun bindBottomSheetItem(holder: VH, item: CapabilityI) {
        val b = holder.bottomSheetBinding ?: return
        // Being disabled only lowers the row's alpha in this adapter.
        val itemDisabled = disabledModelIds.contains(item.id())
        // The bottom sheet uses color_black_normal for titles and color_black_90 for the icon
        // tint. The attach style uses color_black_90 for both.
        val colorPrimary = ToastUtils2.getColor(context, com.ixvatia.common.R.color.color_black_normal)
        val colorTertiary = ToastUtils2.getColor(context, com.ixvatia.common.R.color.color_black_90)
        b.apply {
            ImageLoader.load(
                ivIcon, item.icon(),
                placeholder = CapabilityIconResolver.getIconDrawable(
                    context,
                    item.id()
                ) ?: BackgroundDrawables.createDefaultRoundedDrawable(),
                scene = ImageLoader.AvatarScene.Chat
            )
            if (isColorFilter || item.id() == "auto") {
                ivIcon.setColorFilter(colorTertiary, PorterDuff.Mode.SRC_IN)
            }
            tvTitle.text = TextFormatter.format(item.name().orEmpty())
            tvTitle.setTextColor(colorPrimary)
            layoutTag.isVisible = !item.label().isNullOrBlank() || !item.labelIcon().isNullOrBlank()
            tvTag.isVisible = !item.label().isNullOrBlank()
            tvTag.text = TextFormatter.format(item.label().orEmpty())
            ivTag.isVisible = !item.labelIcon().isNullOrBlank()
            Glide.with(context).load(TextFormatter.format(item.labelIcon()))
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Width for a 14dp high tag icon that keeps its aspect ratio
                        resource?.let {
                            val ratio = resource.intrinsicWidth.toFloat() / resource.intrinsicHeight
                            val width = (14 * ratio * context.resources.displayMetrics.density).toInt()
                            ivTag.post {
                                ivTag.layoutParams.width = width
                            }
                        }
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }
                })
                .into(ivTag)
            tvContent.text = TextFormatter.format(item.description() ?: "")
            ivChoose.visibility = if (item.isSelected()) View.VISIBLE else View.INVISIBLE
            unreadDot.isVisible = hasUnreadItemTips(item)
            // Reset to 1f on every bind so a recycled row does not stay dimmed.
            root.alpha = if (itemDisabled) DISABLED_ALPHA else 1f
        }
    }
}
