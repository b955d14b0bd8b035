/*
 * Closes the host activity on click, with a haptic cue, and hides a visible soft keyboard first;
 * taps within 600 ms of the last accepted one are ignored.
 */
package com.ixvatia.chat.ui.chat.v1

import android.os.SystemClock
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.KeyboardUtils
import com.ixvatia.base.R
import com.ixvatia.common.utils.vibrateIfEnabled
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 收起键盘并关闭页面的点击监听器
 */
class KeyboardHideClickListener(
    private val target: android.view.View,
    private val fragment: ChatFragment
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        val tag = target.getTag(R.id.id_tag_click)
        if (tag == null || SystemClock.elapsedRealtime() - tag.toString().toLong() > 600L) {
            target.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            vibrateIfEnabled()
            if (KeyboardUtils.isSoftInputVisible(fragment.hostActivity)) {
                // Runs in the fragment's lifecycleScope so the 100 ms wait after hiding the
                // keyboard does not block the main thread.
                fragment.lifecycleScope.launch {
                    KeyboardUtils.hideSoftInput(v)
                    delay(100)
                    fragment.hostActivity.finish()
                }
            } else {
                fragment.hostActivity.finish()
            }
        }
    }
}
