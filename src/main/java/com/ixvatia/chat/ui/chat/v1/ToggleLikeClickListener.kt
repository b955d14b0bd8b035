/*
 * Toggles the session's like on click, reading the like button's tag as the current state and
 * logging 1 on add and 0 on remove; taps within 600 ms are ignored.
 */
package com.ixvatia.chat.ui.chat.v1

import android.os.SystemClock
import com.ixvatia.base.R

/**
 * 喜欢点击监听器
 */
class ToggleLikeClickListener(
    private val target: android.view.View,
    private val fragment: ChatFragment
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        val tag = target.getTag(R.id.id_tag_click)
        if (tag == null || SystemClock.elapsedRealtime() - tag.toString().toLong() > 600L) {
            target.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            // Only a tag equal to true counts as liked; any other value adds a like.
            if (fragment.binding.likeLayout.likeButton.tag == true) {
                fragment.viewModel.removeLike(fragment.session.id)
                fragment.analytics?.logLike(0)
            } else {
                fragment.viewModel.addLike(fragment.session.id)
                fragment.analytics?.logLike(1)
            }
        }
    }
}
