/*
 * Debounced click handler that, when the clicked view sits in a ComponentActivity, navigates to
 * login with phone binding and reports a feedback click through the adapter's analytics.
 */
package com.ixvatia.chat.ui.chat.v1.rv.adapter

import android.os.SystemClock
import android.view.View
import androidx.activity.ComponentActivity
import com.ixvatia.base.R
import app.navigation2.LoginNavigator

class ActivityFeedbackClickListener(
    private val tagView: View,
    private val provider: ChatAnswerAdapter
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Ignore clicks within 600 ms of the previous one
        val lastClick = tagView.getTag(R.id.id_tag_click)
        if (lastClick == null || SystemClock.elapsedRealtime() - lastClick.toString().toLong() > 600L) {
            // The time is stored before the context check, so a click from a non-activity context
            // still starts a new 600 ms window.
            tagView.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            (v.context as? ComponentActivity)?.let {
                LoginNavigator.navigateToLoginWithBindPhone(it)
                provider.analytics?.reportFeedbackClick()
            }

        }
    }
}
