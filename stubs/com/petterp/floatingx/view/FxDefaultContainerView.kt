// Stand-in for FloatingX's FxDefaultContainerView (com.petterp.floatingx.view): hosts the floating layout
// in its parent at the configured corner and offset, lets it be dragged within the parent (minus the top
// and bottom margins) and, with edge adsorption, moves it back to the nearest side on release.
package com.petterp.floatingx.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import com.petterp.floatingx.assist.FxGravity
import container.FloatingContainerView
import helper.FloatingConfig

@SuppressLint("ViewConstructor")
class FxDefaultContainerView(private val helper: FloatingConfig, context: Context) :
    FrameLayout(context), FloatingContainerView {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var dragging = false

    override fun initView() {
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = helper.gravity.value
            if (helper.gravity == FxGravity.RIGHT_OR_BOTTOM) {
                rightMargin = helper.edgeOffset
                bottomMargin = helper.bottomBorderMargin
            } else {
                leftMargin = helper.edgeOffset
                topMargin = helper.topBorderMargin
            }
        }
        translationX = helper.offsetX
        translationY = helper.offsetY
        helper.layoutView?.let { updateView(it) }
    }

    override fun updateView(view: View) {
        removeAllViews()
        (view.parent as? ViewGroup)?.removeView(view)
        addView(view)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX - translationX
                downY = event.rawY - translationY
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (!dragging && (Math.abs(event.rawX - downX - translationX) > touchSlop ||
                        Math.abs(event.rawY - downY - translationY) > touchSlop)
                ) {
                    dragging = true
                }
            }
        }
        return dragging
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val parent = parent as? ViewGroup ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                translationX = event.rawX - downX
                translationY = event.rawY - downY
                clampInto(parent)
            }
            // When a drag ends, the position lives only in this view's translation, and edge
            // adsorption moves it along X alone; FloatingX can also save the dragged position,
            // when position saving is turned on, so a later show restores it.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                if (helper.enableEdgeAdsorption) {
                    val centerX = left + translationX + width / 2f
                    val targetX = if (centerX < parent.width / 2f) {
                        helper.edgeOffset - left.toFloat()
                    } else {
                        parent.width - helper.edgeOffset - width - left.toFloat()
                    }
                    animate().translationX(targetX).setDuration(200).start()
                }
            }
        }
        return true
    }

    private fun clampInto(parent: ViewGroup) {
        val minX = -left.toFloat()
        val maxX = (parent.width - width - left).toFloat()
        val minY = (helper.topBorderMargin - top).toFloat()
        val maxY = (parent.height - height - helper.bottomBorderMargin - top).toFloat()
        translationX = translationX.coerceIn(minX, maxOf(minX, maxX))
        translationY = translationY.coerceIn(minY, maxOf(minY, maxY))
    }
}
