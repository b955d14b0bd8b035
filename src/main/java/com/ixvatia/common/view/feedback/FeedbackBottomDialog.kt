/*
 * Presents a feedback form with a title, a single-choice tag list and a free-text description. The
 * tag options are taken from remote config according to FeedbackType. The submit button's enabled
 * state is recomputed from two sources: the tag layout's selection callback and
 * FeedbackTextWatcher on the text field. Both enable it when the text is not blank or a tag is
 * selected. Submitting hands the selected feedback list and the raw text to SubmitCallback, then
 * calls o() and hides the soft keyboard.
 */
package com.ixvatia.common.view.feedback

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.ixvatia.common.R
import com.ixvatia.view.pop.BottomPopView
import com.ixvatia.wanyu.data.Feedback
import app.config3.RemoteConfig
import io.a_2

/**
 * 点踩反馈表单
 */
@SuppressLint("ViewConstructor")
class FeedbackBottomDialog(
    context: Context,
    private val titleRes: Int,
    private val type: FeedbackType = FeedbackType.ChatReport,
    private val callback: SubmitCallback
) : BottomPopView(context) {

    companion object {
        fun show(
            context: Context,
            titleRes: Int,
            type: FeedbackType,
            callback: SubmitCallback
        ) {
            // Each call builds a new FeedbackBottomDialog, so tag selection and text never carry
            // over between shows.
            a_2.b_2(context)
                .I(false)
                .b0(true)
                .o0(context.resources.getColor(com.ixvatia.view.R.color.common_pop_bg_color_gray))
                .r(
                    FeedbackBottomDialog(
                        context = context,
                        titleRes = titleRes,
                        type = type,
                        callback = callback
                    )
                )
                .L()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.chat_feed_turn_sheet

    override fun U(): Int {
        return com.ixvatia.view.R.color.common_pop_bg_color_gray
    }


    override fun E() {
        super.E()
        findViewById<TextView>(R.id.title).setText(titleRes)
        val flexboxLayout = findViewById<FeedbackFlexboxLayout>(R.id.flexboxLayout)
        val submitFeed = findViewById<Button>(R.id.submitFeed)
        val edit = findViewById<EditText>(R.id.feedDes)
        // The field stays disabled until the posted runnable runs on the view's message queue, so
        // it cannot take input before then.
        edit.isEnabled = false
        edit.post { edit.isEnabled = true }
        // Dislike uses feedbacks, CardReport uses cardFeedbackOptions, and ChatReport or any other
        // type uses chatFeedbackOptions. A null list renders no tags.
        val cardFeeds: List<Feedback>? = when (type) {
            FeedbackType.Dislike -> RemoteConfig.instance.feedbacks
            FeedbackType.CardReport -> RemoteConfig.instance.cardFeedbackOptions
            else -> RemoteConfig.instance.chatFeedbackOptions
        }

        flexboxLayout.renderTags(
            cardFeeds ?: emptyList()
        ) { list ->
            submitFeed.isEnabled = !edit.text.isBlank() || list.isNotEmpty()
        }
        edit.addTextChangedListener(FeedbackTextWatcher(submitFeed, flexboxLayout))
        submitFeed.setOnClickListener {
            // getSelectItem returns the layout's own selection list, not a copy.
            callback.submit(flexboxLayout.getSelectItem(), edit.text.toString())
            o()
            // The keyboard is hidden through the window's decor view, since the field may still
            // hold focus.
            KeyboardUtils.hideSoftInput(windowDecorView)
        }
    }

    /**
     * 输入内容或选中标签后才可提交
     */
    class FeedbackTextWatcher(
        private val submitFeed: Button,
        private val flexboxLayout: FeedbackFlexboxLayout
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            // Whitespace-only text counts as empty. Text "  " with no tag selected disables
            // submit, while "a" enables it.
            submitFeed.isEnabled = !s.isNullOrBlank() || flexboxLayout.getSelectItem().isNotEmpty()
        }
    }

    /**
     * Being a fun interface lets callers pass a lambda to show.
     */
    fun interface SubmitCallback {
        fun submit(feedbacks: List<Feedback>, content: String)
    }
}
