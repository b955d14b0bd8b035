package com.ixvatia.base.mvvm

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.ixvatia.titlebar.TitleBar

/**
 * [CommBindActivity] with a [TitleBar] above the binding's view, set up from [createTitleBar].
 */
abstract class CommBindTitleActivity<VB : ViewBinding> : CommBindActivity<VB>() {

    lateinit var titleBar: TitleBar
        private set

    /** The title bar's content; by default a back button and no title. */
    open fun createTitleBar(): TitleBar.Builder =
        TitleBar.Builder().titleBackgroundColor(ContextCompat.getColor(this, pageBackgroundColor()))

    override fun getContentView(): View? {
        titleBar = TitleBar(this)
        titleBar.setTitleBarBuilder(createTitleBar())
        return LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(binding.root, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }
}
