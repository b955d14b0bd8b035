package com.ixvatia.base.mvvm

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * Activity over a ViewBinding named by the type argument (inflated through its static inflate).
 * Runs [initParams], [initView] and [initData] in that order once the view is set.
 */
abstract class CommBindActivity<VB : ViewBinding> : BaseActivity() {

    private var viewBinding: VB? = null

    val binding: VB
        @JvmName("requireBinding")
        get() = viewBinding ?: BindingInflater.inflate<VB>(this, layoutInflater, null).also { viewBinding = it }

    fun binding(): VB = binding

    fun getBinding(): VB = binding

    override fun getContentView(): View? = binding.root

    override fun initViews() {
        initParams()
        initView()
        initData()
    }

    /** Reads the intent before the views are set up. */
    open fun initParams() {}

    open fun initView() {}

    open fun initData() {}
}
