/*
 * Second step of account cancellation. The action button first verifies the entered code through
 * the base class's view model. Once verification succeeds, the same button opens a confirmation
 * alert, and confirming calls SettingViewModel.cancelAccount. Both calls report NetworkResult
 * values through LiveData observed with the view lifecycle. These drive the loading indicator,
 * error messages and finally the host's onSuccess. currentMode decides which action a click runs.
 */
package com.ixvatia.wanyu.ui.login

import android.content.DialogInterface
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.ixvatia.common.view.DialogUtils
import com.ixvatia.login.ui.base.CodeFragment
import com.ixvatia.wanyu.ui.setting.SettingViewModel
import com.ixvatia.wanyu.ui.setting.SettingViewModelFactory
import app.response.NetworkResult

open class CancelAccountCodeFragment : CodeFragment() {

    // The action button first verifies the code, then asks to delete the account
    val modeSendCode = 0x01
    val modeDeleteAccount = 0x02
    /**
     * Starts in verify mode. Only a successful verifyCodeResult moves it to modeDeleteAccount, and
     * nothing here moves it back.
     */
    var currentMode: Int = modeSendCode

    private lateinit var settingViewModel: SettingViewModel

    override fun getTitleText(): String {
        return getString(com.ixvatia.wanyu.R.string.setting_cancel_account_title)
    }

    override fun initView() {
        super.initView()
        settingViewModel=ViewModelProvider(
            this,
            SettingViewModelFactory()
        ).get(SettingViewModel::class.java)
        vb.actionBtn.visibility = View.VISIBLE
        vb.codeInput.isEnabled = false

        vb.actionBtn.setOnClickListener {
            when (currentMode) {
                modeSendCode -> {
                    val phone = getPhone()
                    // A null phone from getPhone makes the click do nothing.
                    if (phone != null) {
                        val code = vb.codeInput.code
                        getViewModel().sendVerificationCode(phone, code, getCodeType())
                    }
                }

                modeDeleteAccount -> {
                    showDeleteAlert()
                }
            }

        }
        // Loading shows the host spinner. Every other result hides it before being handled.
        getViewModel().verifyCodeResult.observe(viewLifecycleOwner) { result ->
            if (result is NetworkResult.Loading) {
                getUiStateListener()?.showLoading(null)
            } else if (result is NetworkResult.Success<*>) {
                getUiStateListener()?.hideLoading()
                // A Success wrapper can still hold a rejected response, so isSuccess picks between
                // switching modes and showing the server message with its extra data.
                if (result.isSuccess()) {
                    currentMode = modeDeleteAccount
                    // Locking the input and relabelling the button mark the switch, so the next
                    // click goes to showDeleteAlert instead of verifying again.
                    vb.codeInput.lockInputView()
                    vb.codeTip.visibility = View.INVISIBLE
                    vb.actionBtn.text = getString(com.ixvatia.wanyu.R.string.setting_cancel_account_btn_delete)
                } else {
                    showErrorMessage(result.messageText, result.extra)
                }
            } else if (result is NetworkResult.Error) {
                getUiStateListener()?.hideLoading()
                showErrorMessage("")
            }
        }

        settingViewModel.cancelAccountResult.observe(viewLifecycleOwner) { result ->
            if (result is NetworkResult.Loading) {
                getUiStateListener()?.showLoading(null)
            } else if (result is NetworkResult.Success<*>) {
                getUiStateListener()?.hideLoading()
                if (result.isSuccess()){
                    // On a confirmed cancellation the host's onSuccess runs, which in
                    // CancelAccountActivity opens AgreementActivity.
                    getFragmentChangeListener()?.onSuccess()
                }else{
                    showErrorMessage(result.messageText, result.extra)
                }
            } else if (result is NetworkResult.Error) {
                getUiStateListener()?.hideLoading()
                showErrorMessage(result.getMessage(), result.errorCode)
            }
        }

    }

    /**
     * The action button is enabled exactly when the base class reports code6End as true, and
     * disabled again when it reports false.
     */
    override fun onCodeInput(code6End: Boolean, code: String) {
        vb.actionBtn.isEnabled = code6End
    }

    private fun showDeleteAlert() {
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
        // Account deletion starts only from the alert's confirm button; the dialog and which
        // arguments are not used.
        settingViewModel.cancelAccount()
    }
}
