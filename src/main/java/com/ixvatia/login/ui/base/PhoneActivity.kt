package com.ixvatia.login.ui.base

import com.ixvatia.base.mvvm.CommBindActivity
import com.ixvatia.login.databinding.ActivityPhoneBinding
import com.ixvatia.titlebar.TitleBar

/**
 * A page of two steps in one container: the phone screen, then the code screen. Back on the code
 * screen returns to the phone screen; back on the phone screen closes the page.
 */
abstract class PhoneActivity : CommBindActivity<ActivityPhoneBinding>(), FragmentChangeListener,
    UIStateChangeListener {

    val vb: ActivityPhoneBinding
        get() = binding

    abstract fun isPhoneFragmentVisible(): Boolean

    /** Puts the phone screen in the container, a new one when [useNewFragment]. */
    abstract fun showPhoneFragment(useNewFragment: Boolean)

    override fun initView() {
        setupView()
        showPhoneFragment(true)
    }

    /** Sets up the title bars; the lineless one is hidden until a page asks for it. */
    open fun setupView() {
        vb.titleBarContainerLineGone.visibility = android.view.View.GONE
        vb.titleBarContainer.setTitleBarBuilder(TitleBar.Builder().setLeftClickListener { handleBack() })
    }

    fun handleBack() {
        if (isPhoneFragmentVisible()) {
            finish()
        } else {
            showPhoneFragment(false)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        handleBack()
    }

    override fun showLoading(message: String?) {
        showLoading()
    }
}
