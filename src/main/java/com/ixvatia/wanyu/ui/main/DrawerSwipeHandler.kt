/*
 * Decides, one touch gesture at a time, whether a horizontal swipe should open or close the START
 * drawer of drawerLayout. handleTouchEvent is the entry point. ACTION_DOWN accepts the gesture
 * only if it starts inside chatArea while the drawer is closed, or inside drawerView while it is
 * open, and stores the start point. ACTION_MOVE locks the gesture to vertical or horizontal once
 * it passes the touch slop. ACTION_UP, unless the gesture was locked vertical, hands the event to
 * handleSwipeMove, which calls onOpenDrawer or onCloseDrawer. The tracking fields persist between
 * events and are cleared by reset on UP or CANCEL.
 */
package com.ixvatia.wanyu.ui.main

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import dimension.dpToPx
import kotlin.math.abs

/**
 * 处理 DrawerLayout 左滑关闭、右滑打开抽屉的触摸逻辑。
 */
class DrawerSwipeHandler(
    private val drawerLayout: DrawerLayout,
    private val chatArea: View,
    private val drawerView: View,
    private val onOpenDrawer: () -> Unit,
    private val onCloseDrawer: () -> Unit,
    private val edgeOffset: Int = 0
) {

    companion object {
        /**
         * Converted once to minDistancePx, the least horizontal travel at ACTION_UP that counts as
         * a swipe.
         */
        private const val EDGE_WIDTH_DP = 60f
        /**
         * Horizontal travel must be at least this multiple of vertical travel, so dy = 100px needs
         * dx >= 150px.
         */
        private const val SLOPE_RATIO = 1.5f
        private const val DIRECTION_NONE = 0
        private const val DIRECTION_HORIZONTAL = 2
        private const val DIRECTION_VERTICAL = 1
    }

    private var startRawX = 0f
    private var startRawY = 0f
    private var tracking = false
    private var wasDrawerOpen = false
    private var interceptDisallowed = false
    /**
     * Set only once per gesture; after that, later MOVE events stop re-evaluating the direction.
     */
    private var lockedDirection = DIRECTION_NONE
    private val minDistancePx = EDGE_WIDTH_DP.dpToPx()
    private val touchSlop by lazy { ViewConfiguration.get(drawerLayout.context).scaledTouchSlop }

    /**
     * Returns the drawer layout's left edge in screen coordinates, so it can be compared with the
     * raw touch positions stored at ACTION_DOWN.
     */
    fun getDrawerScreenX(): Float {
        val location = IntArray(2)
        drawerLayout.getLocationOnScreen(location)
        return location[0].toFloat()
    }

    // 抬手时根据位移方向打开或关闭抽屉
    fun handleSwipeMove(event: MotionEvent) {
        val dx = event.rawX - startRawX
        val dy = event.rawY - startRawY
        // Both filters use signed start-to-up deltas. For example, dx = 200px and dy = 120px
        // passes the ratio check, because 200 >= 180.
        if (abs(dx) < minDistancePx) {
            return
        }
        if (abs(dx) < abs(dy) * SLOPE_RATIO) {
            return
        }

        if (dx > 0 && !drawerLayout.isDrawerOpen(GravityCompat.START)) {
            // Opening also requires the gesture to start right of the layout's left edge plus
            // edgeOffset.
            if (startRawX > getDrawerScreenX() + edgeOffset) {
                onOpenDrawer()
            }
        } else if (dx < 0 && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            onCloseDrawer()
        }
    }

    fun isTouchInside(view: View, event: MotionEvent): Boolean {
        val rect = Rect()
        // A view with no visible area on screen never contains the touch.
        if (!view.getGlobalVisibleRect(rect)) {
            return false
        }
        return rect.contains(event.rawX.toInt(), event.rawY.toInt())
    }

    fun handleTouchEvent(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Every DOWN starts a new gesture and clears the previous direction lock and
                // intercept state.
                tracking = isStartTouchValid(event)
                lockedDirection = DIRECTION_NONE
                interceptDisallowed = false
                wasDrawerOpen = tracking && drawerLayout.isDrawerOpen(GravityCompat.START) &&
                        isTouchInside(drawerView, event)
                if (tracking) {
                    startRawX = event.rawX
                    startRawY = event.rawY
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (!tracking) {
                    return
                }

                // While an open-drawer gesture is undecided, DrawerLayout is kept from
                // intercepting, so the drawer content receives the moves.
                if (wasDrawerOpen && !interceptDisallowed) {
                    drawerLayout.requestDisallowInterceptTouchEvent(true)
                    interceptDisallowed = true
                }

                if (lockedDirection != DIRECTION_NONE) return
                val dx = abs(event.rawX - startRawX)
                val dy = abs(event.rawY - startRawY)

                // If dx equals dy, neither branch matches and the lock stays open for the next
                // MOVE.
                if (dy > touchSlop && dy > dx) {
                    lockedDirection = DIRECTION_VERTICAL
                } else if (dx > touchSlop && dx > dy) {
                    lockedDirection = DIRECTION_HORIZONTAL
                    // 锁定为横向后再取消禁令。
                    if (wasDrawerOpen && interceptDisallowed) {
                        drawerLayout.requestDisallowInterceptTouchEvent(false)
                        interceptDisallowed = false
                    }
                }
            }

            MotionEvent.ACTION_UP -> {
                if (!tracking) return
                // Captured before reset(), because reset() clears lockedDirection.
                val direction = lockedDirection
                reset()
                if (direction == DIRECTION_VERTICAL) {
                    return
                }
                // An unlocked gesture still reaches handleSwipeMove, which applies its own
                // distance and ratio thresholds.
                handleSwipeMove(event)
            }

            MotionEvent.ACTION_CANCEL -> {
                // A cancelled gesture only clears state; no drawer callback fires.
                reset()
            }
        }
    }

    fun reset() {
        tracking = false
        wasDrawerOpen = false
        interceptDisallowed = false
        lockedDirection = DIRECTION_NONE
    }

    fun isStartTouchValid(event: MotionEvent): Boolean {
        val drawerOpen = drawerLayout.isDrawerOpen(GravityCompat.START)
        return if (drawerOpen) {
            isTouchInside(drawerView, event)
        } else {
            isTouchInside(chatArea, event)
        }
    }
}
