/*
 * Shows the given AgentAction list in an XPopup attach popup anchored to a target view. onCreate
 * wires the RecyclerView with a vertical LinearLayoutManager, the lazily built adapter and a 0.5dp
 * divider, then submits the actions. Tapping a row dismisses the popup, and onActionClick runs
 * with that row's item only after dismissal finishes. Width is fixed at 150dp and height is capped
 * at half the screen.
 */
package com.ixvatia.wanyu.ui.mine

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
import com.ixvatia.wanyu.R
import dimension.dpToPx

@SuppressLint("ViewConstructor")
class AgentActionPopup(
    context: Context,
    private val actions: List<AgentAction>,
    private val onActionClick: (AgentAction) -> Unit
) : AttachPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.popup_agent_action

    /**
     * Built on first access in onCreate, so the click listener exists before any row is shown.
     */
    private val adapter by lazy {
        AgentActionAdapter().apply {
            setOnItemClickListener { _,_,position ->  // 忽略点击的item view,从position获取AgentAction
                dismissWith {
                    // If getItem returns null for the position, the popup still closes but no
                    // callback runs.
                    getItem(position)?.let(onActionClick)
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()

        isShowUpToTarget()

        val rv = findViewById<RecyclerView>(R.id.rvAction)
        rv.layoutManager = LinearLayoutManager(rv.context)

        rv.adapter = adapter
        // Draws a 0.5dp line in the chat_capability_popup_line colour between rows.
        rv.context.dividerBuilder()
            .colorRes(com.ixvatia.chat.R.color.chat_capability_popup_line)
            .size(0.5.dpToPx())
            .build()
            .addTo(rv)

        adapter.submitList(actions)
    }

    /**
     * Height is capped at half of ScreenUtils.getScreenHeight().
     */
    override fun getMaxHeight(): Int = ScreenUtils.getScreenHeight() / 2

    /**
     * Fixed width, independent of the anchor view's size.
     */
    override fun getPopupWidth(): Int = 150.dpToPx()

    /**
     * When the popup sits above its target, the animation grows from a bottom corner; otherwise it
     * grows from a top corner. isShowLeft picks the left or right side.
     */
    override fun getPopupAnimator(): PopupAnimator {
        return if (isShowUpToTarget()) {
            ScaleAlphaAnimator(
                popupContentView,
                animationDuration,
                if (isShowLeft) PopupAnimation.ScaleAlphaFromLeftBottom
                else PopupAnimation.ScaleAlphaFromRightBottom
            )
        } else {
            ScaleAlphaAnimator(
                popupContentView,
                animationDuration,
                if (isShowLeft) PopupAnimation.ScaleAlphaFromLeftTop
                else PopupAnimation.ScaleAlphaFromRightTop
            )
        }
    }
}
