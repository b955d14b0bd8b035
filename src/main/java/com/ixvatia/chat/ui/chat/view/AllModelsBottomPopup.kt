/*
 * Shows a bottom popup that lists chat models, capped at 57% of the screen height, and hands the
 * tapped model's id to onModelSelected. show() marks every model's guide as shown, builds the
 * popup and passes it through the builder chain that displays it. When E() runs, it wires the
 * header drag-dismiss, the scroll area's inset padding, the back button and the RecyclerView, then
 * submits the stored list. A tap on a disabled model shows a toast instead of calling back, and
 * updateModels replaces both the stored list and the adapter contents.
 */
package com.ixvatia.chat.ui.chat.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ScreenUtils
import com.ixvatia.chat.R
import com.ixvatia.chat.ui.chat.v1.capability.setGuideShown
import com.ixvatia.model.chat.BotModel
import com.ixvatia.view.pop.BottomPopView
import io.a_2
import pi.h
import toast.Toasts
import app.ui.resources.DimenUtils

/**
 * 全部模型底部弹窗，模型滚动区域独立滑动。
 */
@SuppressLint("ViewConstructor")
class AllModelsBottomPopup(
    context: Context,
    private var modelList: List<BotModel>,
    private val disableMusetModelSelect: Boolean,
    private val onModelSelected: (String) -> Unit,
) : BottomPopView(context) {
    /**
     * When the flag is true, exactly one fixed id is disabled; otherwise the set is empty and
     * every tap reaches onModelSelected.
     */
    private val disabledModelIds = if (disableMusetModelSelect) setOf("xiaobai5pro") else emptySet()

    companion object {
        fun show(
            context: Context,
            modelList: List<BotModel>,
            disableMusetModelSelect: Boolean,
            onModelSelected: (String) -> Unit,
        ): AllModelsBottomPopup {
            // Runs on every model in the list before the popup is even constructed.
            modelList.forEach { it.setGuideShown() }
            return AllModelsBottomPopup(context, modelList, disableMusetModelSelect, onModelSelected).also { popup ->
                a_2.b_2(context)
                    .T(true)
                    .O(false)
                    .b0(true)
                    .J(DimenUtils.dp(24))
                    .t0((ScreenUtils.getScreenHeight() * 0.57f).toInt())
                    .r(popup)
                    .L()
            }
        }

        private fun applyBottomInsetPadding(
            basePadding: Int,
            view: View,
            insets: WindowInsetsCompat,
        ): WindowInsetsCompat {
            // The bottom padding is the system-bar bottom inset plus the base padding; for
            // example, a 48 px bar plus a base of 96 px gives 144 px.
            val navHeight =
                insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom +
                    basePadding
            view.setPadding(
                view.paddingLeft,
                view.paddingTop,
                view.paddingRight,
                navHeight,
            )
            // The insets are returned unchanged, and only the view's own bottom padding is
            // altered.
            return insets
        }
    }

    /**
     * Built lazily on first access, whether that comes from E() or an earlier updateModels call,
     * so both share one adapter with the same disabled ids.
     */
    private val adapter: ChatCapabilitySelectPopupAdapter by lazy {
        ChatCapabilitySelectPopupAdapter(false, true, disabledModelIds).apply {
            setOnItemClickListener { _, _, position ->
                getItem(position)?.id()?.let { modelId ->
                    // 禁用模型点击时提示"不可选"
                    if (disabledModelIds.contains(modelId)) {
                        val msg = StringUtils.getString(R.string.chat_muset_not_select_model)
                        // The toast is shown only when the resolved message is non-blank and is
                        // not the text "null" in any letter case.
                        if (!msg.isNullOrBlank() && msg.lowercase() != "null") {
                            Toasts.showShort(msg)
                        }
                        // Returning here means a disabled id never reaches onModelSelected.
                        return@setOnItemClickListener
                    }
                    onModelSelected(modelId)
                }
            }
        }
    }

    override fun getImplLayoutId(): Int = R.layout.popup_all_models_bottom

    override fun E() {
        super.E()
        setupTopDragDismiss(findViewById<View>(R.id.layoutHeader))
        setupScrollView(findViewById(R.id.scrollContent))
        findViewById<View>(R.id.btnBack).setOnClickListener { onBackClick(it) }

        val rv: RecyclerView = findViewById(R.id.rvModels)
        rv.layoutManager = LinearLayoutManager(rv.context)
        rv.adapter = adapter
        // A divider built with the divider color and a 0.5 dp thickness is attached to the list.
        val decoration = h
            .b(rv.context)
            .d(R.color.chat_model_select_divider)
            .u(DimenUtils.dp(0.5))
            .b()
        decoration.b(rv)

        // The list is submitted only after the layout manager and adapter are attached.
        adapter.submitList(modelList)
    }

    override fun U(): Int = R.color.chat_model_select_popup_bg

    fun setupScrollView(scrollView: View) {
        // With nested scrolling off, this area scrolls on its own rather than passing scroll
        // through to the popup.
        scrollView.isNestedScrollingEnabled = false
        val basePadding = DimenUtils.dp(32)
        // The listener re-applies padding on every inset change, with 32 dp added under the system
        // bars.
        ViewCompat.setOnApplyWindowInsetsListener(scrollView) { view, insets ->
            applyBottomInsetPadding(basePadding, view, insets)
        }
        // Requests an inset pass now, so the padding is set without waiting for the next change.
        ViewCompat.requestApplyInsets(scrollView)
    }

    fun updateModels(models: List<BotModel>) {
        this.modelList = models
        adapter.submitList(models)
    }

    fun onBackClick(view: View) {
        dismiss()
    }

    /**
     * This uses the same 0.57 factor as show(), so the two heights should be changed together. If
     * ScreenUtils.getScreenHeight() returns 2000, the height is 1140.
     */
    override fun getMaxHeight(): Int = (ScreenUtils.getScreenHeight() * 0.57f).toInt()
}
