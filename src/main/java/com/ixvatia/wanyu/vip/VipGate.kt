package com.ixvatia.wanyu.vip

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Puts the VIP lock over a screen whose content needs a higher membership than the user has, and
 * takes it away once the user has access.
 */
object VipGate {

    /** Returns true when the user may see the content; otherwise the screen shows the lock. */
    fun checkAccess(activity: Activity, accessLevel: Int, cardId: String): Boolean {
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return VipManager.hasAccess(accessLevel)
        val existing = content.findViewWithTag<VipLockView>(LOCK_TAG)
        if (VipManager.hasAccess(accessLevel)) {
            existing?.let {
                it.unbindListener()
                content.removeView(it)
            }
            return true
        }
        val lockView = existing ?: VipLockView(activity).also {
            it.tag = LOCK_TAG
            content.addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
        lockView.bind(accessLevel, cardId)
        VipManager.getLockListener()?.let { listener ->
            lockView.setVipListener(listener)
            lockView.setOnClickListener { listener.onMaskClick(cardId, accessLevel) }
        }
        return false
    }

    /** The same gate for a feed card opened in a web page. */
    fun checkFeedAccess(activity: Activity, accessLevel: Int, cardId: String): Boolean =
        checkAccess(activity, accessLevel, cardId)

    private const val LOCK_TAG = "vip_lock_view"
}
