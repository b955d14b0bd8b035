package com.ixvatia.base.mvvm

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.gyf.immersionbar.ImmersionBar

/**
 * Fragment over a ViewBinding named by the type argument (inflated through its static inflate).
 * Runs [initView] once the view exists and [initData] after it, or at the first resume when
 * [shouldUseLazyLoad] is true.
 */
abstract class BaseBindFragment<VB : ViewBinding> : Fragment() {

    private var viewBinding: VB? = null
    private var dataLoaded = false

    val binding: VB
        @JvmName("bindingValue")
        get() = viewBinding ?: throw IllegalStateException("${javaClass.simpleName}: binding used before onCreateView")

    fun binding(): VB = binding

    fun getBinding(): VB = binding

    fun requireBinding(): VB = binding

    val vb: VB
        get() = binding

    /** The activity this fragment is attached to. */
    val hostActivity: FragmentActivity
        @JvmName("hostActivityValue")
        get() = requireActivity()

    fun hostActivity(): FragmentActivity = hostActivity

    fun getHostActivity(): FragmentActivity = hostActivity

    /** The context this fragment is attached to. */
    val hostContext: Context
        @JvmName("hostContextValue")
        get() = requireContext()

    fun hostContext(): Context = hostContext

    fun getHostContext(): Context = hostContext

    protected fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): VB =
        BindingInflater.inflate<VB>(this, inflater, parent).also { viewBinding = it }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflateBinding(inflater, container).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isImmersive()) {
            ImmersionBar.with(this).transparentStatusBar().init()
        }
        initView()
        if (!shouldUseLazyLoad()) {
            dataLoaded = true
            initData()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!dataLoaded) {
            dataLoaded = true
            initData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dataLoaded = false
        viewBinding = null
    }

    /** Content is drawn under a transparent status bar. */
    open fun isImmersive(): Boolean = false

    /** Defers [initData] to the first resume. */
    open fun shouldUseLazyLoad(): Boolean = false

    open fun initView() {}

    open fun initData() {}

    /** Lets the fragment handle a back press first: true when it did. */
    open fun onBackPressed(): Boolean = false
}
