/*
 * Shows a list of AbilityThemeValueData entries in an XPopup attach popup, backed by
 * ChooseCapabilityAttachPopupAdapter. E() sets up the RecyclerView with a divider and submits the
 * data list. Tapping a row mutates the isSelected flags on the shared list items and then calls
 * o(), whose override runs super.o() and then invokes onDismiss, so the caller can read the new
 * selection from its own list.
 */
package com.ixvatia.chat.ui.chat.view

import android.annotation.SuppressLint
import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ScreenUtils
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.animator.ScaleAlphaAnimator
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.ixvatia.chat.R
import com.ixvatia.model.chat.AbilityThemeValueData

import app.ui.resources.DimenUtils
import app.util2.ToastUtils2

@SuppressLint("ViewConstructor")
class ChooseCapabilityAttachPopup(
    context: Context,
    private val data: List<AbilityThemeValueData>,
    private val onDismiss: () -> Unit
) : AttachPopupView(context) {

    /**
     * Lazy, so the adapter is first built when E() assigns it to the RecyclerView.
     */
    private val adapter by lazy {
        ChooseCapabilityAttachPopupAdapter().apply {
            setOnItemClickListener { _, _, i ->
                data.forEachIndexed { index, abilityThemeValueData ->
                    abilityThemeValueData.isSelected = index == i
                }
                // Qualified because inside apply a bare this is the adapter.
                this@ChooseCapabilityAttachPopup.o()
            }
        }
    }

    override fun E() {
        super.E()
        findViewById<RecyclerView>(R.id.rvCapability).apply {
            layoutManager = LinearLayoutManager(context)
            // Qualified because inside apply a bare adapter names the RecyclerView's own property.
            adapter = this@ChooseCapabilityAttachPopup.adapter
            context.dividerBuilder()
                .color(ToastUtils2.getColor(context, com.ixvatia.common.R.color.color_black_5))
                .size(1, 1)
                .build()
                .addTo(this)
        }
        // Submits the same list instance whose items the click listener mutates.
        adapter.submitList(data)
    }

    override fun getMaxHeight(): Int {
        // Caps height at half the screen; a 2400 px screen gives 1200.
        return ScreenUtils.getScreenHeight() / 2
    }

    override fun getPopupAnimator(): PopupAnimator {
        // U() picks the bottom or top variant, and z picks left or right.
        return if (U()) {
            ScaleAlphaAnimator(
                popupContentView, animationDuration, if (z)
                    PopupAnimation.ScaleAlphaFromLeftBottom
                else PopupAnimation.ScaleAlphaFromRightBottom
            )
        } else {
            ScaleAlphaAnimator(
                popupContentView, animationDuration, if (z)
                    PopupAnimation.ScaleAlphaFromLeftTop
                else PopupAnimation.ScaleAlphaFromRightTop
            )
        }
    }

    override fun getPopupWidth(): Int {
        return DimenUtils.dp(120)
    }

    override fun o() {
        super.o()
        // Runs after super.o() on every call, including the one made by an item click.
        onDismiss.invoke()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_choose_capability_attach
    }
}
