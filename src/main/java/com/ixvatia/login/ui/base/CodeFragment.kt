/*
 * Shows the six-cell code input for the phone and country code given as arguments, then sends the
 * code once all six cells are filled. Its LoginViewModel reports each request through
 * phoneCodeResult. A success saves the login, posts on "phone_login_event" and calls the host's
 * onSuccess. A failure shows the message under the cells and shakes them. The host is found in
 * onAttach through two listener interfaces, and subclasses replace onCodeInput and reach the model
 * and arguments through the getters.
 */
package com.ixvatia.login.ui.base

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.base.mvvm.CommBindFragment
import com.ixvatia.common.view.LoadingCallback
import com.ixvatia.login.databinding.FragmentLoginCodeBinding
import com.ixvatia.login.manager.LoginManager
import com.ixvatia.login.ui.vm.LoginViewModel
import com.ixvatia.login.ui.vm.LoginViewModelFactory
import com.ixvatia.wanyu.R
import com.ixvatia.wanyu.data.login.LoginSource
import app.response.NetworkResult
import eventbus.LiveDataBus

/**
 * The code screen after the phone screen: the SMS code sent to the phone (arguments "phone" and
 * "area_code") is typed into six cells. By default a complete code logs in with it; the login is
 * saved and announced on "phone_login_event", and the host hears onSuccess.
 */
open class CodeFragment : CommBindFragment<FragmentLoginCodeBinding>() {

    private lateinit var loginViewModel: LoginViewModel

    private var fragmentChangeListener: FragmentChangeListener? = null

    private var uiStateListener: UIStateChangeListener? = null

    fun getViewModel(): LoginViewModel = loginViewModel

    fun getPhone(): String? = arguments?.getString(ARG_PHONE)

    /** The phone's country code, as the code requests name it. */
    fun getCodeType(): String? = arguments?.getString(ARG_AREA_CODE)

    fun getUiStateListener(): UIStateChangeListener? = uiStateListener

    fun getFragmentChangeListener(): FragmentChangeListener? = fragmentChangeListener

    open fun getTitleText(): String = getString(R.string.login_page_code_title)

    override fun initView() {
        // The model is scoped to this fragment, so each code screen gets its own, and subclasses
        // reach it through getViewModel.
        loginViewModel = ViewModelProvider(this, LoginViewModelFactory()).get(LoginViewModel::class.java)
        vb.tvTitle.text = getTitleText()
        vb.tvPhone.text = StringUtils.getString(R.string.login_page_code_sent_to, getCodeType().orEmpty(), getPhone().orEmpty())
        vb.codeTip.visibility = View.INVISIBLE
        // Only onFinish matters: its flag says whether all six cells are filled, and its string
        // carries the typed code, which is passed on as the code.
        vb.codeInput.listener = object : LoadingCallback {
            override fun onFinish(success: Boolean, errorMessage: String) {
                onCodeInput(success, errorMessage)
            }

            override fun onProgress(progress: Long) {
            }

            override fun onShow() {
            }
        }
        loginViewModel.phoneCodeResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                is NetworkResult.Loading -> uiStateListener?.showLoading(null)
                is NetworkResult.Success -> {
                    uiStateListener?.hideLoading()
                    // A Success result can still carry a server refusal; isSuccess tells the two
                    // apart, and a refusal shows the server's message.
                    if (result.isSuccess()) {
                        // The save comes before the event and onSuccess, so listeners already read
                        // the new session.
                        LoginManager.saveLoginInfo(result.payload.data, LoginSource.PhoneCode)
                        LiveDataBus.get("phone_login_event", Int::class.java).post(LoginSource.PhoneCode.type)
                        fragmentChangeListener?.onSuccess()
                    } else {
                        showErrorMessage(result.messageText, result.extra)
                    }
                }
                is NetworkResult.Error -> {
                    uiStateListener?.hideLoading()
                    showErrorMessage(result.getMessage(), result.errorCode)
                }
            }
        }
    }

    /** The last cell changed; [code6End] when the six cells are filled. */
    open fun onCodeInput(code6End: Boolean, code: String) {
        // Without a phone argument the code is never sent.
        val phone = getPhone() ?: return
        // A partial code sends nothing; only a full six-cell code starts the login.
        if (code6End) {
            loginViewModel.loginWithPhoneCode(phone, code, getCodeType())
        }
    }

    fun showErrorMessage(message: String, code: Int = -999) {
        // A blank server message falls back to the generic code error; the code parameter is not
        // used here.
        vb.codeTip.text = message.ifBlank { getString(R.string.login_page_code_error) }
        vb.codeTip.visibility = View.VISIBLE
        vb.codeInput.shakeError()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement either listener leaves it null, and those callbacks are
        // then skipped without error.
        fragmentChangeListener = context as? FragmentChangeListener
        uiStateListener = context as? UIStateChangeListener
    }

    companion object {
        const val ARG_PHONE = "phone"
        const val ARG_AREA_CODE = "area_code"

        /**
         * Always builds the base class; BindPhoneActivity copies these arguments into its own
         * subclass.
         */
        fun newInstance(phone: String, areaCode: String): CodeFragment = CodeFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_PHONE, phone)
                putString(ARG_AREA_CODE, areaCode)
            }
        }
    }
}
