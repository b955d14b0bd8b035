/*
 * Hosts the React Native page PAGE_NAME, which newInstance starts with the document id, the title
 * (empty when null) and an isPop flag. Both release and finishPage only run the listener given to
 * setCloseListener, so without one they do nothing.
 */
package com.ixvatia.muset.ui.chat.view.musetdoc

import android.os.Bundle
import com.ixvatia.core.react_native_bridge.ui.ReactNativeFragment

class MusetDocDetailFragment : ReactNativeFragment() {

    companion object {
        const val PAGE_NAME = "WenXiaobai_MusetDocDetail"

        fun newInstance(docId: String, title: String?): MusetDocDetailFragment {
            val initialProperties = Bundle().apply {
                putString("docId", docId)
                putString("title", title.orEmpty())
                putBoolean("isPop", true)
            }
            return MusetDocDetailFragment().apply {
                arguments = ReactNativeFragment.createArguments(PAGE_NAME, initialProperties)
            }
        }
    }

    private var closeListener: (() -> Unit)? = null

    fun setCloseListener(listener: () -> Unit) {
        closeListener = listener
    }

    override fun release() {
        closeListener?.invoke()
    }

    override fun finishPage() {
        closeListener?.invoke()
    }
}
