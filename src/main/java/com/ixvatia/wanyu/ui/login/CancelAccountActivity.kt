/*
 * Runs account cancellation in one fragment container. It starts with CancelAccountFragment, swaps
 * in CancelAccountCodeFragment with phone and area code when asked, and opens AgreementActivity on
 * success. The two title bar containers trade visibility depending on which step is shown.
 */
package com.ixvatia.wanyu.ui.login

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.ixvatia.login.ui.base.PhoneActivity
import com.ixvatia.titlebar.TitleBar
import com.ixvatia.wanyu.ui.agreement.AgreementActivity

class CancelAccountActivity : PhoneActivity() {

    /**
     * Stays null until showPhoneFragment first runs, so isPhoneFragmentVisible reports false
     * before then.
     */
    var cancelAccountFragment: CancelAccountFragment? = null


    override fun isPhoneFragmentVisible(): Boolean {
        return cancelAccountFragment?.isVisible == true
    }

    override fun showPhoneFragment(useNewFragment: Boolean) {
        // A new fragment is built when none exists or the caller passes true; otherwise the same
        // instance is put back into the container.
        cancelAccountFragment = if (cancelAccountFragment == null || useNewFragment) {
            CancelAccountFragment()
        } else {
            cancelAccountFragment
        }
        supportFragmentManager.beginTransaction()
            .replace(com.ixvatia.wanyu.R.id.fragment_container_view, cancelAccountFragment!!)
            .commit()
    }

    override fun onSuccess() {
        AgreementActivity.start(this, true)
    }

    override fun onResult(data: Any) {
    }

    override fun showCodeFragment(phone: String, countryCode: String) {
        val fragment: Fragment = CancelAccountCodeFragment()
        val args = Bundle()
        args.putString("phone", phone)
        args.putString("area_code", countryCode)
        fragment.arguments = args
        supportFragmentManager.beginTransaction()
            .replace(com.ixvatia.wanyu.R.id.fragment_container_view, fragment)
            .commit()
        // The code step shows the regular title bar and hides the line-less one, the reverse of
        // what setupView sets.
        vb.titleBarContainer.visibility = View.VISIBLE
        vb.titleBarContainerLineGone.visibility = View.INVISIBLE
    }

    override fun setupView() {
        super.setupView()
        vb.titleBarContainer.visibility = View.GONE
        vb.titleBarContainerLineGone.visibility = View.VISIBLE
        // The back arrow of the line-less title bar goes through handleBack.
        vb.titleBarContainerLineGone.setTitleBarBuilder(TitleBar.Builder().apply {
            showLine(false)
            setLeftClickListener { view ->
                onTitleBarBackClick(view)
            }
        })
    }

    private fun onTitleBarBackClick(view: View?) {
        handleBack()
    }

}
