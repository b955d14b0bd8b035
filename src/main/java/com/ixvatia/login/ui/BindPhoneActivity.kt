package com.ixvatia.login.ui

import app.config3.LoginSession
import app.response.NetworkResult
import com.ixvatia.login.ui.base.CodeFragment
import com.ixvatia.login.ui.base.PhoneActivity
import com.ixvatia.login.ui.base.PhoneFragment
import com.ixvatia.wanyu.R
import com.didi.drouter.annotation.Router

/**
 * Binds a phone to the signed-in account (the account screen's phone row): the phone screen asks
 * for a code, the code screen sends it with the number; the account answered is kept and the page
 * closes with [RESULT_BOUND]. Also the route login/bind_phone.
 */
@Router(path = "login/bind_phone")
open class BindPhoneActivity : PhoneActivity() {

    private var phoneFragment: PhoneFragment? = null

    /** The result the account screen reads when the number is set. */
    open val resultCodeOnSuccess: Int = RESULT_BOUND

    override fun isPhoneFragmentVisible(): Boolean = phoneFragment?.isVisible == true

    override fun showPhoneFragment(useNewFragment: Boolean) {
        phoneFragment = if (phoneFragment == null || useNewFragment) PhoneFragment() else phoneFragment
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container_view, phoneFragment!!)
            .commitNow()
    }

    override fun showCodeFragment(phone: String, countryCode: String) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container_view, BindPhoneCodeFragment().apply {
                arguments = CodeFragment.newInstance(phone, countryCode).arguments
            })
            .commitNow()
    }

    override fun onSuccess() {
        setResult(resultCodeOnSuccess)
        finish()
    }

    override fun onResult(data: Any) {
    }

    companion object {
        const val RESULT_BOUND = 1003
        const val RESULT_CHANGED = 1002
    }
}

/** The code screen of [BindPhoneActivity]: a complete code sets the number on the account. */
class BindPhoneCodeFragment : CodeFragment() {

    override fun initView() {
        super.initView()
        getViewModel().changePhoneResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                is NetworkResult.Loading -> getUiStateListener()?.showLoading(null)
                is NetworkResult.Success -> {
                    getUiStateListener()?.hideLoading()
                    if (result.isSuccess()) {
                        LoginSession.saveLoginInfo(result.payload.data)
                        getFragmentChangeListener()?.onSuccess()
                    } else {
                        showErrorMessage(result.messageText, result.extra)
                    }
                }
                is NetworkResult.Error -> {
                    getUiStateListener()?.hideLoading()
                    showErrorMessage(result.getMessage(), result.errorCode)
                }
            }
        }
    }

    override fun onCodeInput(code6End: Boolean, code: String) {
        val phone = getPhone() ?: return
        if (code6End) {
            getViewModel().changePhone(phone, code, LoginSession.loginInfo?.token.orEmpty(), getCodeType())
        }
    }
}
