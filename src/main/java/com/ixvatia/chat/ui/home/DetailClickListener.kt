/*
 * Handles a click on a fission entry and opens its detail page. A click within 600 ms of the last
 * one is dropped. The click then passes through two gates: a login gate and a phone-binding gate.
 * If a gate is not met, the login popup or login page opens and the click stops. When both gates
 * pass, it navigates to `detailUrl` and records a tracking event.
 */
package com.ixvatia.chat.ui.home

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R
import com.ixvatia.model.Page
import com.ixvatia.router.AppRouter
import com.ixvatia.wanyu.data.FissionData
import com.ixvatia.login.manager.LoginManager
import tracking.TrackingHelper

class DetailClickListener(
    private val tagView: View,
    private val data: FissionData,
    private val fragment: HomeMessageFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Ignore clicks within 600 ms of the previous one
        val lastClick = tagView.getTag(R.id.id_tag_click)
        // The tag holds the `Long` from `elapsedRealtime`, read back through `toString`. Example:
        // last click at 10000 and now 10500 gives 500, which is at most 600, so the click is
        // ignored.
        if (lastClick != null && SystemClock.elapsedRealtime() - lastClick.toString()
                .toLong() <= 600
        ) {
            return
        }
        // The timestamp is stored before the login checks, so a click that only opens a login
        // screen still starts a new 600 ms window.
        tagView.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())

        if (data.needForceLogin()) {
            val manager = LoginManager.Companion
            if (!manager.isLoggedIn()) {
                manager.adManager?.showLoginPopup(
                    HomeMessageFragment.accessActivity(fragment),
                    true, Page.recentConversations
                )
                return
            }
        }

        if (data.needForceBindPhone()
            && !LoginManager.Companion.isPhoneBound()
        ) {
            LoginManager.Companion.adManager?.openLoginPage(
                HomeMessageFragment.accessActivity(fragment), true, false
            )
            return
        }

        // A null or empty URL ends the click with no navigation and no tracking event.
        if (data.detailUrl.isNullOrEmpty()) return

        AppRouter.navigate(
            uri = data.detailUrl!!
        )

        TrackingHelper.trackEvent(
            data.activityId,
            Page.recentConversations,
            Page.recentConversations
        )

    }
}
