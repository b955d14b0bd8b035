/*
 * Debounced click handler that, when the clicked view sits in a ComponentActivity, shows the
 * chat-page login popup through the login manager's ad manager and reports an open-popup event.
 */
package com.ixvatia.chat.ui.chat.v1.rv.adapter

import android.os.SystemClock
import android.view.View
import androidx.activity.ComponentActivity
import com.ixvatia.base.R
import com.ixvatia.login.manager.LoginManager
import com.ixvatia.model.Page

class OpenPopupClickListener(
    private val tagView: View,
    private val provider: ChatAnswerAdapter
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Ignore clicks within 600 ms of the previous one
        val lastClick = tagView.getTag(R.id.id_tag_click)
        if (lastClick == null || SystemClock.elapsedRealtime() - lastClick.toString().toLong() > 600L) {
            tagView.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            (v.context as? ComponentActivity)?.let {
                LoginManager.adManager?.showLoginPopup(it, true, Page.chat)
                // The event is reported even when the ad manager is null and no popup appears.
                provider.analytics?.reportOpenPopup()
            }
        }
    }
}
