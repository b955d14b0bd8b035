/*
 * Binds one user question into a chat RecyclerView row: a styled text bubble, attached images, a
 * loading or error marker from the send status, and a selection checkbox. onCreate inflates the
 * views once, and onBind reapplies every visual state, because holders are recycled.
 * setupTextSelection attaches a SelectionController whose copy, delete and handle actions go to
 * chatViewState, and canPerformAction gates text selection. Taps on the selection area or the text
 * go through onSelectToggled, which records the choice in the icon's tag and reports it. A partial
 * rebind with a SelectionStatus payload refreshes only the icon.
 */
package com.ixvatia.chat.ui.chat.v1.rv.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.navigation2.ThemeHelper
import app.text.SelectionCallback
import app.text.SelectionController
import app.ui.resources.DimenUtils
import app.util2.ToastUtils2
import app.util2.setGone as gone
import app.util2.show
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.q1_2
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.y_2
import com.blankj.utilcode.util.ColorUtils
import com.ixvatia.chat.data.chat.AnswerStatus
import com.ixvatia.chat.data.chat.ChatItem
import com.ixvatia.chat.data.chat.QuestionData
import com.ixvatia.chat.data.chat.QuestionStatus
import com.ixvatia.chat.data.chat.SelectionStatus
import com.ixvatia.chat.databinding.ChatItemQuestionBinding
import com.ixvatia.chat.ui.chat.v1.rv.ChatRVAdapter
import com.ixvatia.common.R
import com.ixvatia.common.utils.GradientDrawableFactory
import timber.log.Timber
import toast.Toasts
import java.util.Locale

/**
 * 用户的问题
 */
open class QuestionBinder(
    aItemTheme: BotAnswerStyle
) : ChatItemAdapter<QuestionData, QItemVH>() {

    /**
     * The style passed in by the constructor. Its non-null colors take precedence over the
     * streaming and default colors in onBind.
     */
    val itemTheme: BotAnswerStyle = aItemTheme

    /**
     * Returns false when auto-scroll is on, when the current turn's answer has a status other than
     * end, or when the soft keyboard is showing. In the keyboard case it also hides the keyboard,
     * so a later long press can pass.
     */
    private fun canPerformAction(activityContext: Context): Boolean {
        if (isAutoScrollEnabled == true) return false
        
        // 检查当前回答是否已结束
        try {
            // The cast to ChatRVAdapter and the lookups sit in a try block. If they throw, the
            // stack trace is printed and the keyboard check still runs.
            val items = (adapter as ChatRVAdapter).getItemsData()
            val turnId = items?.curChatItem()?.turnId
            val status = turnId?.let { (adapter as ChatRVAdapter).getStatus(turnId) }
            
            // A null status, meaning no turn id or no recorded status, does not block the action.
            if (status != null && status != AnswerStatus.end) return false
            
        } catch (e: Exception){
            e.printStackTrace()
        }
        
        // 检查键盘是否显示
        val activity = activityContext as? AppCompatActivity
        if (activity != null && KeyboardUtils.isSoftInputVisible(activity)) {
            KeyboardUtils.hideSoftInput(activity)
            return false
        }
        
        return true
    }

    /**
     * Returning true consumes the long press, so no selection menu appears when chat is disabled.
     */
    private fun onContentLongClick(view: View): Boolean {
        return true
    }

    private fun onSelectClick(
        holder: QItemVH,
        position: Int,
        data: ChatItem,
        itemsData: QuestionData,
        it: View
    ) {
        onSelectToggled(holder, position, data, itemsData)
    }

    /**
     * Any active text selection is cleared first. A selection toggle follows only when
     * isAutoScrollEnabled is true or null.
     */
    private fun onContentClick(holder: QItemVH, position: Int, data: ChatItem, itemsData: QuestionData, it: View) {
        holder.selectionController?.resetSelection()
        if (isAutoScrollEnabled == false) return
        onSelectToggled(holder, position, data, itemsData)
    }

    /**
     * Runs on every bind that has content. The controller is rebuilt only when the holder has none
     * or its popup has been released. The listener is replaced each time so that its callbacks
     * capture this bind's data and itemsData.
     */
    fun setupTextSelection(
        holder: QItemVH,
        position: Int,
        data: ChatItem,
        itemsData: QuestionData
    ) {
        val contentView = holder.binding.tvQuestionContent
        // When disableChat is set, only a long-click consumer is installed, and no selection
        // controller is attached.
        if (pageArguments?.disableChat == true) {
            contentView.setOnLongClickListener { onContentLongClick(it) }
            return
        }

        val context = context ?: return
        if (holder.selectionController == null || holder.selectionController?.isPopupReleased() == true) {
            val selectedBuilder = SelectionController.Builder(contentView)
                .setLongPressEnabled(true)
                .setHandleColor(ColorUtils.getColor(R.color.selected_cursor_handle_color_bg))
                .setHighlightColor(ColorUtils.getColor(R.color.selected_color_bg))

            val chatActions = chatViewState
            // The first flag is true if either the full or the basic menu is enabled. The second
            // flag is true only for the full menu.
            holder.selectionController =
                selectedBuilder.withCopyActions(
                    chatActions?.isFullMenuEnabled() == true || chatActions?.isBasicMenuEnabled() == true,
                    chatActions?.isFullMenuEnabled() == true
                ).setSelectMode(1).build()
        }

        holder.selectionController?.setListener(object : SelectionCallback {
            override fun onDelete() {
                // Delete is forwarded only for questions in sendSuc status.
                // holder.bindingAdapterPosition is used because the captured position may be stale
                // by the time the menu is tapped.
                if (data.qStatus == QuestionStatus.sendSuc) {
                    chatViewState?.delete(itemsData, data, holder.bindingAdapterPosition)
                } else {
                    val notSupportMsg = StringUtils.getString(com.ixvatia.chat.R.string.chat_item_not_support_handle_msg)
                    // The message is shown only if the resource resolves to text that is not blank
                    // and is not the literal "null" in any casing.
                    if (!notSupportMsg.isNullOrBlank() && notSupportMsg.toString().lowercase(Locale.ROOT) != "null") {
                        Toasts.showShort(notSupportMsg)
                    }
                }
            }

            override fun onHandleQuestion() {
                if (data.qStatus == QuestionStatus.sendSuc) {
                    chatViewState?.handleQuestion(itemsData, data, holder.bindingAdapterPosition)
                } else {
                    val notSupportMsg = StringUtils.getString(com.ixvatia.chat.R.string.chat_item_not_support_handle_msg)
                    if (!notSupportMsg.isNullOrBlank() && notSupportMsg.toString().lowercase(Locale.ROOT) != "null") {
                        Toasts.showShort(notSupportMsg)
                    }
                }
            }

            override fun onCopy(text: CharSequence?) {
                ClipboardUtils.copyText(text)
                ToastUtils2.showToast(context, R.string.common_copied)
            }

            // Selection starts only when canPerformAction allows it.
            override fun canSelect(): Boolean {
                return canPerformAction(context)
            }
        })
    }

    /**
     * Nothing happens unless the item has a sentenceId. While selectedIndex is below 19, the
     * icon's tag is set to the sentenceId when showSelectStatus is 1, or cleared when it is 2. The
     * reported selection state is whether the tag is non-null. When selectedIndex is 19 or above,
     * only deselecting (status 2) is reported; any other status shows the full tip instead.
     */
    fun onSelectToggled(
        holder: QItemVH,
        position: Int,
        data: ChatItem,
        itemsData: QuestionData
    ) {
        if (data.sentenceId.isNullOrBlank()) return
        val sentenceLog = "Q adapter-sentenceId :" + data.sentenceId
        if (sentenceLog.isNotBlank()) {
            Timber.Forest.d(sentenceLog)
        }
        if (selectedIndex!! < 19) {
            if (data.showSelectStatus == 1) {
                holder.binding.ivQuestionSelect.tag = data.sentenceId
            }
            if (data.showSelectStatus == 2) {
                holder.binding.ivQuestionSelect.tag = null
            }
            chatViewState?.onSelectChanged(
                itemsData,
                data,
                position,
                holder.binding.ivQuestionSelect.tag != null
            )
        } else {
            if (data.showSelectStatus == 2) {
                holder.binding.ivQuestionSelect.tag = null
                chatViewState?.onSelectChanged(
                    itemsData,
                    data,
                    position,
                    holder.binding.ivQuestionSelect.tag != null
                )
                return
            }
            val fullTip = StringUtils.getString(com.ixvatia.chat.R.string.chat_share_choose_full)
            if (!fullTip.isNullOrBlank() && fullTip.toString().lowercase(Locale.ROOT) != "null") {
                Toasts.showShort(fullTip)
            }
        }
    }

    /**
     * Resets every view state on each bind, because recycled holders keep whatever the previous
     * item set.
     */
    override fun onBind(holder: QItemVH, position: Int, itemsData: QuestionData?) {
        if (itemsData == null) return
        val data: ChatItem = itemsData.curChatItem()
        if (this !is CompactQuestionBinder) {
            // Integer division comes first: if ScreenUtils.getScreenWidth() returns 1080, maxWidth is 1080 / 4 * 3 =
            // 810. The compact style skips this limit.
            holder.binding.tvQuestionContent.maxWidth = ScreenUtils.getScreenWidth() / 4 * 3
        }
        // Color order: the theme's queryBgColor, then the streaming color when isStreaming is
        // true, then the default question background.
        val questionBgColor = itemTheme.queryBgColor ?: if (isStreaming == true) {
            y_2.b(
                R.color.color_black_80,
                isStreaming
            )
        } else {
            ColorUtils.getColor(com.ixvatia.chat.R.color.chat_question_bg_color)
        }

        // Three corners use the shared radius and the bottom-left corner has its own dimension.
        // Every radius falls back to 0 when context is null.
        val topLeftRadius = context?.resources?.getDimension(com.ixvatia.chat.R.dimen.chat_answer_item_radius_all) ?: 0f
        val topRightRadius = context?.resources?.getDimension(com.ixvatia.chat.R.dimen.chat_answer_item_radius_all) ?: 0f
        val bottomLeftRadius = context?.resources?.getDimension(com.ixvatia.chat.R.dimen.chat_answer_item_radius_bottom_left) ?: 0f
        val bottomRightRadius = context?.resources?.getDimension(com.ixvatia.chat.R.dimen.chat_answer_item_radius_all) ?: 0f
        val contentBackground = (GradientDrawableFactory.createCornerRadiiDrawable(
            color = questionBgColor,
            topStartRadiusPx = topLeftRadius,
            topEndRadiusPx = topRightRadius,
            bottomStartRadiusPx = bottomLeftRadius,
            bottomEndRadiusPx = bottomRightRadius
        ) as GradientDrawable).apply {
            // Adds a 1dp outline around the bubble.
            setStroke(DimenUtils.dp2px(1), ColorUtils.getColor(R.color.color_black_4))
        }

        // The compact style keeps the transparent look its onCreate gives.
        if (this !is CompactQuestionBinder) holder.binding.tvQuestionContent.background = contentBackground

        // Text color follows the same order as the background: theme, then streaming, then
        // default.
        val questionTextColor = itemTheme.queryTextColor ?: if (isStreaming == true) {
            y_2.b(R.color.color_white_normal, isStreaming)
        } else {
            ColorUtils.getColor(com.ixvatia.chat.R.color.chat_question_text_color)
        }
        holder.binding.tvQuestionContent.setTextColor(questionTextColor)
        val contentTextView = holder.binding.tvQuestionContent
        // Blank or null contents hide the text view. In that case selection setup is skipped for
        // this bind.
        if (data.contents.isNullOrBlank()) {
            contentTextView.gone()
        } else {
            contentTextView.show()
            // This runs on every bind with content, so for the compact binder it replaces the
            // 18-scaled size set in its onCreate.
            contentTextView.textSize = 16f* ThemeHelper.getFontScale()
            // Hides the selection icon first. The showSelectStatus block further down runs later
            // and decides the icon's final visibility.
            updateSelectionIcon(itemsData, holder, position, SelectionStatus.Not)
            contentTextView.text = data.contents
            contentTextView.visibility = View.VISIBLE
            setupTextSelection(holder, position, data, itemsData)
        }

        // Starts hidden before AttachmentRenderer.bindChatItem runs, so a recycled holder does not
        // carry over the previous item's visibility.
        val imageRecycler = holder.binding.rvQuestionImageRv
        imageRecycler.gone()
        AttachmentRenderer.bindChatItem(imageRecycler, data)

        // Both markers are hidden first. connectTimeout then shows the loading indicator, sendErr
        // shows the error icon, and any other status leaves both hidden.
        holder.binding.questionLoading.gone()
        holder.binding.questionErr.gone()
        val refreshLog = "$position : 问题刷新view: ${data.qStatus}"
        if (refreshLog.isNotBlank()) {
            Timber.Forest.i(refreshLog)
        }
        when (data.qStatus) {
            QuestionStatus.connectTimeout -> {
                holder.binding.questionLoading.show()
            }
            QuestionStatus.sendErr -> {
                holder.binding.questionErr.show()
            }
            else -> {}
        }

        // Status 1 shows the unselected icon, status 2 shows the selected icon, and any other
        // value hides both the icon and its tap area.
        when (data.showSelectStatus) {
            1 -> {
                holder.binding.ivQuestionSelect.show()
                holder.binding.viewSelectArea.show()
                holder.binding.ivQuestionSelect.setImageDrawable(
                    q1_2.g(
                        com.ixvatia.chat.R.drawable.icon_chat_unselected,
                        isStreaming
                    )
                )
            }

            2 -> {
                holder.binding.ivQuestionSelect.show()
                holder.binding.viewSelectArea.show()
                holder.binding.ivQuestionSelect.setImageDrawable(
                    q1_2.g(
                        com.ixvatia.chat.R.drawable.icon_chat_selected,
                        isStreaming
                    )
                )
            }

            else -> {
                holder.binding.ivQuestionSelect.gone()
                holder.binding.viewSelectArea.gone()
            }
        }

        // Both listeners are replaced on each bind so they capture the current position and item.
        holder.binding.viewSelectArea.setOnClickListener {
            onSelectClick(
                holder,
                position,
                data,
                itemsData,
                it
            )
        }

        holder.binding.tvQuestionContent.setOnClickListener {
            onContentClick(
                holder,
                position,
                data,
                itemsData,
                it
            )
        }
    }

    /**
     * Only the first payload is checked. A SelectionStatus payload updates just the icon, while an
     * empty payload list or any other payload type triggers a full bind.
     */
    override fun onBind(
        holder: QItemVH,
        position: Int,
        itemsData: QuestionData?,
        payloads: List<Any>
    ) {
        if (itemsData == null) return
        if (payloads.isEmpty()) {
            onBind(holder, position, itemsData)
            return
        }
        if (payloads[0] is SelectionStatus) {
            val status = payloads[0] as SelectionStatus
            updateSelectionIcon(itemsData, holder, position, status)
        } else {
            onBind(holder, position, itemsData)
        }
    }

    /**
     * Inflates once per holder and prepares the image list's layout through AttachmentRenderer
     * before any bind.
     */
    override fun onCreate(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QItemVH {
        val binding = ChatItemQuestionBinding.inflate(LayoutInflater.from(context), parent, false)
        AttachmentRenderer.ensureFlexboxLayout(binding.rvQuestionImageRv)
        return QItemVH(binding)
    }

    /**
     * SelectionStatus.Not hides the icon. Any other status shows it with that status's resId
     * image.
     */
    fun updateSelectionIcon(
        dataSet: QuestionData,
        holder: QItemVH,
        position: Int,
        selectStatus: SelectionStatus
    ) {
        if (selectStatus == SelectionStatus.Not) {
            holder.binding.ivQuestionSelect.gone()
            return
        }
        holder.binding.ivQuestionSelect.show()
        holder.binding.ivQuestionSelect.setImageResource(selectStatus.resId)
    }
}
