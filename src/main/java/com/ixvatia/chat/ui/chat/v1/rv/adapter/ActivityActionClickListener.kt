/*
 * Debounced click handler that, when the clicked view sits in a ComponentActivity, shows the
 * chat-page login popup through the login manager's ad manager and reports an activity-action
 * event.
 */
package com.ixvatia.chat.ui.chat.v1.rv.adapter

import android.os.SystemClock
import android.view.View
import androidx.activity.ComponentActivity
import com.ixvatia.base.R
import com.ixvatia.login.manager.LoginManager
import com.ixvatia.model.Page

class ActivityActionClickListener(
    private val tagView: View,
    private val provider: ChatAnswerAdapter
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Ignore clicks within 600 ms of the previous one
        val lastClick = tagView.getTag(R.id.id_tag_click)
        // The comparison is strict, so a gap of exactly 600 ms is still ignored. For example, last
        // 1000 and now 1600 is ignored, while now 1601 passes. Only accepted clicks refresh the
        // stored time.
        if (lastClick == null || SystemClock.elapsedRealtime() - lastClick.toString().toLong() > 600L) {
            tagView.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            (v.context as? ComponentActivity)?.let {
                LoginManager.adManager?.showLoginPopup(it, true, Page.chat)
                provider.analytics?.reportActivityAction()
            }

        }
    }
}
