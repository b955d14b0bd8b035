/*
 * Builds a compact version of the question row: the same layout as QuestionBinder, but the loading
 * indicator, the error icon and the question text are rearranged to run left to right, and the
 * text is bold with no background or padding. Data binding is inherited, so only the view built
 * here differs.
 */
package com.ixvatia.chat.ui.chat.v1.rv.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.navigation2.ThemeHelper
import com.ixvatia.chat.R
import com.ixvatia.chat.databinding.ChatItemQuestionBinding

/**
 * 紧凑样式问题卡片，背景透明，文本加粗
 */
class CompactQuestionBinder(
    aItemTheme: BotAnswerStyle
) : QuestionBinder(aItemTheme) {

    /**
     * Inflates the view without calling the parent onCreate and changes RelativeLayout rules on
     * the inflated views. Each changed params object is assigned back to its view so the view
     * picks up the new rules. Afterwards the loading indicator sits at the parent's start, the
     * error icon to its right, and the text to the error icon's right.
     */
    override fun onCreate(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QItemVH {
        val binding = ChatItemQuestionBinding.inflate(LayoutInflater.from(context), parent, false)
        // 移除questionLoading的leftOf规则
        (binding.questionLoading.layoutParams as RelativeLayout.LayoutParams).apply {
            removeRule(RelativeLayout.LEFT_OF)
        }.also { params -> binding.questionLoading.layoutParams = params }

        // 移除questionErr的leftOf规则，添加rightOf questionLoading规则
        (binding.questionErr.layoutParams as RelativeLayout.LayoutParams).apply {
            removeRule(RelativeLayout.LEFT_OF)
            addRule(RelativeLayout.RIGHT_OF, R.id.questionLoading)
        }.also { params -> binding.questionErr.layoutParams = params }

        // 移除tvQuestionContent的alignParentEnd规则，添加rightOf questionErr规则
        (binding.tvQuestionContent.layoutParams as RelativeLayout.LayoutParams).apply {
            removeRule(RelativeLayout.ALIGN_PARENT_END)
            addRule(RelativeLayout.RIGHT_OF, R.id.questionErr)
        }.also { params -> binding.tvQuestionContent.layoutParams = params }


        val compactTextView = binding.tvQuestionContent
        compactTextView.typeface = Typeface.DEFAULT_BOLD
        // The size is scaled by the app's font factor, so a factor of 1.2 gives 18 × 1.2 = 21.6sp.
        // QuestionBinder.onBind sets 16 scaled on every bind where the question has content.
        compactTextView.textSize = 18f * ThemeHelper.getFontScale()
        // Clears background and padding for the transparent look; QuestionBinder.onBind leaves
        // this view's background alone for the compact style.
        compactTextView.background = null
        compactTextView.setPadding(0, 0, 0, 0)

        // The holder wraps the adjusted binding, so later binds reuse this layout.
        return QItemVH(binding)
    }
}
