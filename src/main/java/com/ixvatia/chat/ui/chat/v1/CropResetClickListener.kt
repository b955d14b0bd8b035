/*
 * Throttled handler that resets the crop screen. If the chat runs inside the home fragment, it
 * first calls onError on the host activity when that activity implements Callback2. It then hides
 * the crop root, calls f() on the preview, clears the result image, makes the result layout
 * invisible and drops the preview's tag.
 */
package com.ixvatia.chat.ui.chat.v1

import android.os.SystemClock
import android.view.View
import app.callbacks.Callback2
import app.util2.setGone as gone
import app.util2.setInvisible as invisible
import com.ixvatia.base.R
import com.ixvatia.chat.databinding.FragmentChatCropBinding

class CropResetClickListener(
    private val targetView: android.view.View,
    private val fragment: ChatFragment,
    private val binding: FragmentChatCropBinding
) : View.OnClickListener {

    override fun onClick(view: android.view.View?) {
        val lastClickTime = targetView.getTag(R.id.id_tag_click)?.toString()?.toLong()
        if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime > 600) {
            targetView.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            if (ChatFragment.getChatParams(fragment).inHomeFragment) {
                val hostActivity = ChatFragment.getHostActivity(fragment)
                // A host activity that does not implement Callback2 is skipped without any error.
                val callback2 = if (hostActivity is Callback2) hostActivity else null
                if (callback2 != null) {
                    callback2.onError()
                }
            }
            // These teardown steps run whether or not the home-fragment branch fired.
            binding.root.gone()
            binding.photoPreview.f()
            binding.resultImage.setImageBitmap(null)
            binding.layoutResult.invisible()
            // Nulling the preview's tag stops an earlier crop's value from carrying over into the
            // next one.
            binding.photoPreview.setTag(null)
        }
    }
}
