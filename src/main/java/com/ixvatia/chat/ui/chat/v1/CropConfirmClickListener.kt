/*
 * Click handler for the crop screen's confirm button. Clicks are throttled to one per 600 ms. An
 * accepted click calls i() on the photo preview and reports the confirmation to chat analytics.
 */
package com.ixvatia.chat.ui.chat.v1

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R
import com.ixvatia.chat.data.chat.ChatItem
import com.ixvatia.chat.databinding.FragmentChatCropBinding

class CropConfirmClickListener(
    private val targetView: android.view.View,
    private val binding: FragmentChatCropBinding,
    private val fragment: ChatFragment
) : View.OnClickListener {

    override fun onClick(view: android.view.View?) {
        // The time of the last accepted click is kept as a tag on targetView. If clicks come at
        // 10,000 ms and then 10,500 ms, the second is dropped because 500 is not over 600. Dropped
        // clicks do not move the window.
        val lastClickTime = targetView.getTag(R.id.id_tag_click)?.toString()?.toLong()
        if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime > 600) {
            targetView.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            binding.photoPreview.i()
            // The crop root's tag reaches analytics only if it is a ChatItem; otherwise null is
            // passed. If chatAnalytics is null, nothing is tracked.
            fragment.chatAnalytics?.trackImageConfirm(binding.root.tag as? ChatItem)
        }
    }
}
