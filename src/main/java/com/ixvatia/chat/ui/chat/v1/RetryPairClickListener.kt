/*
 * Retries the adapter's last pair on click and logs the retry with the second item's turn id and
 * the current source; taps within 600 ms are ignored.
 */
package com.ixvatia.chat.ui.chat.v1

import android.os.SystemClock
import com.ixvatia.base.R

class RetryPairClickListener(
    private val target: android.view.View,
    private val fragment: ChatFragment
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        val last = target.getTag(R.id.id_tag_click)
        if (last == null || SystemClock.elapsedRealtime() - last.toString().toLong() > 600L) {
            target.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            val pair = fragment.binding.botChatRv.mAdapter.lastPair()
            // When the adapter has no last pair, nothing is retried or logged.
            pair?.let {
                fragment.analytics?.logRetry(it.second.turnId, fragment.currentSource())
                fragment.retryPair(it.first, it.second)
            }
        }
    }
}
