/*
 * Shows a document detail page in a bottom popup by embedding a MusetDocDetailFragment through the
 * host activity's fragment manager. show ignores blank ids and otherwise builds and displays the
 * popup. onCreateContent creates the fragment, wires its close listener to dismiss the popup, and
 * places it in musetDocFragmentContainer. onDestroy removes the fragment again and drops the
 * reference. The fragment's simple class name serves as its transaction tag and is also the entry
 * returned by getInternalFragmentNames.
 */
package com.ixvatia.muset.ui.chat.view.musetdoc

import android.annotation.SuppressLint
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.lxj.xpopup.util.i_2
import com.ixvatia.view.pop.BottomPopView
import app.ui.resources.DimenUtils

@SuppressLint("ViewConstructor")
class MusetDocDetailFragmentPop(
    context: Context,
    private val docId: String,
    private val docTitle: String?
) : BottomPopView(context) {

    var fragment: MusetDocDetailFragment? = null
    /**
     * The cast throws unless ActivityUtils.getActivityByContext's result, or the context itself, is a FragmentActivity.
     */
    private val hostActivity: FragmentActivity by lazy { (ActivityUtils.getActivityByContext(context) ?: context) as FragmentActivity }

    companion object {
        fun show(context: Context, docId: String, title: String?) {
            if (docId.isBlank()) {
                return
            }
            io.a_2.b_2(context)
                .T(true)
                .j0(true)
                .o0(ColorUtils.getColor(com.ixvatia.view.R.color.common_pop_bg_color_gray))
                .O(true)
                .e0(true)
                .n0(false)
                .b0(true)
                .t0((i_2.s(context) * 0.7).toInt())
                .J(DimenUtils.dp2px(20))
                .r(MusetDocDetailFragmentPop(context, docId, title))
                .L()
        }
    }

    override fun getImplLayoutId(): Int = com.ixvatia.chat.R.layout.chat_pop_muset_doc_detail_fragment

    override fun getBackgroundColorRes(): Int = com.ixvatia.common.R.color.color_white_normal

    override fun onCreateContent() {
        super.onCreateContent()
        val detailFragment = MusetDocDetailFragment.newInstance(docId, docTitle)
        // dismiss runs whenever the fragment calls release or finishPage.
        detailFragment.setCloseListener {
            dismiss()
        }
        fragment = detailFragment
        // replace swaps out whatever fragment already sits in the container.
        hostActivity.supportFragmentManager.beginTransaction()
            .replace(com.ixvatia.chat.R.id.musetDocFragmentContainer, detailFragment, MusetDocDetailFragment::class.java.simpleName)
            .commitAllowingStateLoss()
    }

    override fun getInternalFragmentNames(): MutableList<String> {
        return mutableListOf(MusetDocDetailFragment::class.java.simpleName)
    }

    override fun onDestroy() {
        super.onDestroy()
        fragment?.let {
            // Removal is skipped while the activity is finishing or its state is saved, and then
            // the fragment is left to the fragment manager.
            if (!hostActivity.isFinishing && !hostActivity.supportFragmentManager.isStateSaved) {
                hostActivity.supportFragmentManager.beginTransaction()
                    .remove(it)
                    .commitAllowingStateLoss()
            }
        }
        // Clearing the reference stops a repeated onDestroy from removing the fragment twice.
        fragment = null
    }
}
