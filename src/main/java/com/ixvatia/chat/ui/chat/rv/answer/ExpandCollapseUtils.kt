/*
 * Expands or collapses a content view by animating its layout height while rotating an arrow icon
 * and showing or hiding a divider along with its parent's bottom padding. toggleContent first
 * cancels pending work on the same views, then either applies the end state at once or animates
 * layoutParams.height. Expanding first gets its target from measureHeight and grows from 0. A weak
 * map tracks one height animator per content view, so the next toggle can cancel it and entries go
 * away once the view is collected. Exceptions are caught and printed instead of propagating.
 */
package com.ixvatia.chat.ui.chat.rv.answer

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import ext.dp as dpToPx
import java.util.WeakHashMap

object ExpandCollapseUtils {

/**
 * Weak keys let discarded views be collected without explicit removal.
 */
private val runningAnimators = WeakHashMap<View, ValueAnimator>()

fun toggleContent(
    isCollapse: Boolean,
    isAnimate: Boolean,
    contentLayout: View,
    capabilityClose: ImageView,
    bottomLine: View,
    duration: Long = 300,
    onUpdate: (() -> Unit)? = null,
    onEnd: (() -> Unit)? = null
) {
    try {
        // Cancels pending property and height animations so a quick toggle cannot leave the icon
        // or content at an old target.
        contentLayout.animate().cancel()
        capabilityClose.animate().cancel()
        // Cancelling a started ValueAnimator also delivers onAnimationEnd, so the old animator's
        // end block runs here, before the new state below overwrites it; removing it from the map
        // first makes its identity check skip removal.
        runningAnimators.remove(contentLayout)?.cancel()

        if (!isAnimate) {
            // Rotation 0 means collapsed and -180 expanded, in both the instant and animated
            // paths.
            capabilityClose.rotation = if (isCollapse) 0f else -180f
            if (isCollapse) {
                contentLayout.visibility = View.GONE
                bottomLine.visibility = View.GONE
                (bottomLine.parent as View).setPadding(0, 0, 0, 0)
            } else {
                // Clears any fixed height left by an earlier animation.
                contentLayout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                contentLayout.visibility = View.VISIBLE
                bottomLine.visibility = View.VISIBLE
                (bottomLine.parent as View).setPadding(0, 0, 0, dpToPx(10))
            }
            return
        }

        // 更新图标旋转
        capabilityClose.animate()
            .rotation(if (isCollapse) 0f else -180f)
            .setDuration(duration)
            .start()

        if (isCollapse) {
            // Starts from the current laid-out height; a view that was never laid out reports 0,
            // so nothing visibly shrinks.
            val collapseAnimator = ValueAnimator.ofInt(contentLayout.height, 0).apply {
                this.duration = duration
                addUpdateListener { animation ->
                    kotlin.runCatching {
                        // Stops once the view leaves the window; cancel still runs the end block
                        // below.
                        if (!contentLayout.isAttachedToWindow) {
                            cancel()
                            return@addUpdateListener
                        }
                        contentLayout.layoutParams.height = animation.animatedValue as Int
                        contentLayout.requestLayout()
                    }
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        // Removes the entry only if it still maps to this animator, so a newer one
                        // registered meanwhile is kept.
                        if (runningAnimators[contentLayout] === animation) runningAnimators.remove(contentLayout)
                        kotlin.runCatching {
                            bottomLine.visibility = View.GONE
                            (bottomLine.parent as View).setPadding(0, 0, 0, 0)

                            contentLayout.visibility = View.GONE
                            // Restores WRAP_CONTENT after hiding, so the next expand starts from
                            // the natural height.
                            contentLayout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            contentLayout.requestLayout()
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
            }
            runningAnimators[contentLayout] = collapseAnimator
            collapseAnimator.start()
        } else {
            contentLayout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            contentLayout.visibility = View.VISIBLE

            // Measured while VISIBLE and WRAP_CONTENT to get a real target; the height is then
            // forced to 0 so expansion starts from nothing.
            val measuredHeight = measureHeight(contentLayout)

            contentLayout.layoutParams.height = 0
            contentLayout.requestLayout()

            val expandAnimator = ValueAnimator.ofInt(0, measuredHeight).apply {
                this.duration = duration
                addUpdateListener { animation ->
                    kotlin.runCatching {
                        if (!contentLayout.isAttachedToWindow) {
                            cancel()
                            return@addUpdateListener
                        }
                        contentLayout.layoutParams.height = animation.animatedValue as Int
                        contentLayout.requestLayout()
                        // Only expansion reports progress through onUpdate.
                        onUpdate?.invoke()
                    }
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        if (runningAnimators[contentLayout] === animation) runningAnimators.remove(contentLayout)
                        kotlin.runCatching {
                            contentLayout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            contentLayout.requestLayout()
                            onEnd?.invoke()
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
            }

            runningAnimators[contentLayout] = expandAnimator
            expandAnimator.start()

            // The divider and padding appear as expansion starts but disappear only when collapse
            // ends.
            bottomLine.visibility = View.VISIBLE
            (bottomLine.parent as View).setPadding(0, 0, 0, dpToPx(10))
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Measures the natural height at the parent's inner width with unbounded height. Example: a parent
 * 1080 px wide with 32 px padding on each side gives an EXACTLY 1016 width spec; a parent not yet
 * laid out gives width 0. Without a ViewGroup parent the width is UNSPECIFIED. Returns 0 if
 * measuring throws.
 */
fun measureHeight(view: View): Int {
    try {
        val oldVisibility = view.visibility
        view.visibility = View.INVISIBLE

        val parent = view.parent.takeIf { it is ViewGroup } as? ViewGroup

        val widthSpec = if (parent != null) {
            View.MeasureSpec.makeMeasureSpec(
                parent.width - parent.paddingStart - parent.paddingEnd,
                View.MeasureSpec.EXACTLY
            )
        } else {
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        }

        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

        view.measure(widthSpec, heightSpec)
        val height = view.measuredHeight

        view.visibility = oldVisibility
        return height
    } catch (e: Exception) {
        e.printStackTrace()
        return 0
    }
}
}
