package com.ixvatia.base.mvvm

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ixvatia.base.R

/**
 * [BaseBindFragment] whose binding sits in a container that can also show a loading overlay and an
 * empty view (with an optional refresh button) in place of the content.
 */
abstract class CommBindFragment<VB : ViewBinding> : BaseBindFragment<VB>() {

    private var container: FrameLayout? = null
    private var loadingView: View? = null
    private var emptyView: View? = null

    /** The view holding the binding's root, the loading overlay and the empty view. */
    fun contentContainer(): ViewGroup? = container

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val frame = FrameLayout(inflater.context)
        container = frame
        frame.addView(inflateBinding(inflater, frame).root, matchParent())
        return frame
    }

    /** Inflates the binding again with [context] (for example a themed one) and sets the views up again. */
    fun buildContentView(context: Context) {
        val frame = container ?: return
        frame.removeAllViews()
        loadingView = null
        emptyView = null
        frame.addView(inflateBinding(LayoutInflater.from(context), frame).root, matchParent())
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        container = null
        loadingView = null
        emptyView = null
    }

    /** Whether [showEmpty] shows anything. */
    open fun enableEmptyView(): Boolean = true

    /** Where the empty view goes; null puts it over the content. */
    open fun emptyViewContainer(): ViewGroup? = null

    /** Vertical shift of the empty view's content, in pixels. */
    open fun emptyViewOffsetY(): Float = 0f

    /** Lets a page style the empty view's hint and button. */
    open fun setupNoDataView(tvHint: TextView, btnRefresh: Button) {}

    open fun showLoading() {
        val frame = container ?: return
        val overlay = loadingView ?: FrameLayout(frame.context).apply {
            isClickable = true
            addView(ProgressBar(context), FrameLayout.LayoutParams(WRAP, WRAP, Gravity.CENTER))
        }.also { loadingView = it }
        if (overlay.parent == null) frame.addView(overlay, matchParent())
        overlay.visibility = View.VISIBLE
    }

    open fun hideLoading() {
        loadingView?.visibility = View.GONE
    }

    /** Shows the empty view; with [refreshClickListener] it offers a refresh button that runs it. */
    open fun showEmpty(refreshClickListener: (() -> Unit)? = null) {
        hideLoading()
        if (!enableEmptyView()) return
        val host = emptyViewContainer() ?: container ?: return
        val view = emptyView ?: LayoutInflater.from(host.context)
            .inflate(R.layout.view_empty_base, host, false)
            .also { emptyView = it }
        val hint = view.findViewById<TextView>(R.id.tv_empty_hint_base)!!
        val refresh = view.findViewById<Button>(R.id.btn_empty_refresh_base)!!
        refresh.visibility = if (refreshClickListener != null) View.VISIBLE else View.GONE
        refresh.setOnClickListener { refreshClickListener?.invoke() }
        setupNoDataView(hint, refresh)
        view.translationY = emptyViewOffsetY()
        if (view.parent !== host) {
            (view.parent as? ViewGroup)?.removeView(view)
            host.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        view.visibility = View.VISIBLE
    }

    /** Hides the loading overlay and the empty view. */
    open fun showContent() {
        hideLoading()
        emptyView?.visibility = View.GONE
    }

    private fun matchParent() = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    private companion object {
        const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
