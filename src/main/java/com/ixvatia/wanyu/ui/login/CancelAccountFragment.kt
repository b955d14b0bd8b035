/*
 * First step of account cancellation. The next button stays disabled until the agreement box is
 * ticked, and the agreement text links to a web page. On click, a user with a phone number gets a
 * username token requested through LoginViewModel, and success asks the host to show the code step
 * with that phone and area code. A user without a phone number sees a final alert instead, and
 * confirming it cancels the account through SettingViewModel. onAttach requires the host to
 * implement FragmentChangeListener and UIStateChangeListener. These carry navigation and the
 * loading indicator.
 */
package com.ixvatia.wanyu.ui.login

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ColorUtils
import com.ixvatia.base.mvvm.CommBindFragment
import com.ixvatia.common.view.DialogUtils
import com.ixvatia.login.ui.base.FragmentChangeListener
import com.ixvatia.login.ui.base.UIStateChangeListener
import com.ixvatia.login.ui.vm.LoginViewModel
import com.ixvatia.login.ui.vm.LoginViewModelFactory
import com.ixvatia.wanyu.databinding.FragmentCancelAccountBinding
import com.ixvatia.wanyu.getUserOrDefault
import com.ixvatia.wanyu.ui.setting.SettingViewModel
import com.ixvatia.wanyu.ui.setting.SettingViewModelFactory
import com.ixvatia.wanyu.web.WebActivity
import app.config3.RemoteConfig
import app.response.NetworkResult
import app.util2.ClickableSpanListener
import app.util2.setClickableText

class CancelAccountFragment  : CommBindFragment<FragmentCancelAccountBinding>() {


    private lateinit var loginViewModel: LoginViewModel

    /**
     * Set in onAttach; the null-safe calls below rely on it only being used after attachment.
     */
    private var fragmentChangeListener: FragmentChangeListener? = null

    private var uiStateListener: UIStateChangeListener? = null

    /**
     * Created on first access, which is the observe call in initView, and scoped to this fragment
     * through ViewModelProvider.
     */
    private val settingViewModelLazy= lazy {
        ViewModelProvider(
            this,
            SettingViewModelFactory()
        ).get(SettingViewModel::class.java)
    }

    private val settingViewModel by this.settingViewModelLazy


    override fun initView() {
        loginViewModel = ViewModelProvider(
            this,
            LoginViewModelFactory()
        ).get(LoginViewModel::class.java)
        val agreementCheckBox = vb.check
        val sendCodeBtn = vb.nextBtn
        // The button first mirrors the checkbox's current state, and the listener below keeps the
        // two in step afterwards.
        sendCodeBtn.isEnabled = agreementCheckBox.isChecked
        val agreementTV = vb.cancelAgreement
        agreementTV.setClickableText(
            com.ixvatia.wanyu.R.string.setting_cancel_account_agreement,
            ColorUtils.getColor(com.ixvatia.common.R.color.color_black_normal),
            object : ClickableSpanListener {
                // Any clickable span opens the log-off agreement URL from RemoteConfig in
                // WebActivity; the text and index are ignored.
                override fun onClick(
                    text: String,
                    index: Int
                ) {
                    WebActivity.start(
                        RemoteConfig.userLogOffAgreementUrl,
                        this@CancelAccountFragment.getHostActivity()
                    )
                }
            }
        )
        agreementCheckBox.setOnCheckedChangeListener { _, isChecked ->
            sendCodeBtn.isEnabled = isChecked
        }
        sendCodeBtn.setOnClickListener { v: View? ->
            val phone = getHostContext().getUserOrDefault().username
            val areaCode = getHostContext().getUserOrDefault().areaCode
            // Accounts without a phone number are cancelled directly after confirmation
            if (phone.isNullOrEmpty()) {
                showLastAlert()
            } else {
                // Fetching a token is what leads to the code step; the tokenResult observer below
                // completes the navigation.
                loginViewModel.fetchUsernameToken(phone, areaCode)
            }
        }
        // Loading shows the host spinner. Every other result hides it, and an Error only shows a
        // toast, leaving the user on this screen.
        loginViewModel.tokenResult.observe(viewLifecycleOwner) { result: NetworkResult<*> ->
            if (result is NetworkResult.Loading) {
                uiStateListener?.showLoading(null)
            } else if (result is NetworkResult.Success<*>) {
                uiStateListener?.hideLoading()
                // The user is read again here rather than taken from the token result. A null
                // username or area code becomes an empty string, so a user with username "123" and
                // no area code is sent on as ("123", "").
                fragmentChangeListener?.showCodeFragment(
                    getHostContext().getUserOrDefault().username ?: "", getHostContext().getUserOrDefault().areaCode
                        ?: ""
                )
            } else if (result is NetworkResult.Error) {
                uiStateListener?.hideLoading()
                result.showToast()
            }
        }

        settingViewModel.cancelAccountWithoutPhoneResult.observe(viewLifecycleOwner) { result ->
            if (result is NetworkResult.Loading) {
                uiStateListener?.showLoading(null)
            } else if (result is NetworkResult.Success<*>) {
                uiStateListener?.hideLoading()
                // A Success whose isSuccess is false only hides loading; the user stays here with
                // no navigation.
                if (result.isSuccess()){
                    fragmentChangeListener?.onSuccess()
                }
            } else if (result is NetworkResult.Error) {
                uiStateListener?.hideLoading()
                result.showError()
            }
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that lacks either interface throws a RuntimeException naming the
        // context. So only an activity implementing both, such as CancelAccountActivity, can host
        // this fragment.
        if (context !is FragmentChangeListener) {
            throw RuntimeException("$context must implement FragmentChangeListener")
        }
        fragmentChangeListener = context as FragmentChangeListener?
        if (context !is UIStateChangeListener) {
            throw java.lang.RuntimeException("$context must implement UIStateChangeListener")
        }
        uiStateListener = context as UIStateChangeListener
    }


    private fun showLastAlert() {
        DialogUtils.showAlert(
            getHostContext(),
            com.ixvatia.wanyu.R.string.setting_cancel_account_last_alert_title,
            getString(com.ixvatia.wanyu.R.string.setting_cancel_account_alert_msg),
            com.ixvatia.wanyu.R.string.setting_cancel_account_alert_btn_ok,
            { dialog: DialogInterface?, which: Int ->
                onDeleteConfirmed(dialog, which)
            })
    }

    private fun onDeleteConfirmed(dialog: DialogInterface?, which: Int) {
        // This no-phone cancellation starts only after the user confirms the final alert.
        settingViewModel.cancelAccountWithoutPhone()
    }

}
