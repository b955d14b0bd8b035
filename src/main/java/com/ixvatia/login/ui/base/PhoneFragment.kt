/*
 * Collects a phone number and a country calling code, then asks LoginViewModel for a token and
 * moves to code entry when the request succeeds. initView wires everything together. The country
 * label opens a picker that replaces selectedCountry. Both the picker and the text watcher
 * recompute whether the next button is enabled, and the button triggers fetchUsernameToken. The
 * tokenResult observer drives the loading UI through uiStateChangeListener and navigation through
 * fragmentChangeListener, and onAttach requires the host context to implement both.
 */
package com.ixvatia.login.ui.base

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import alltrace.AllTrace
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.base.R as BaseR
import com.ixvatia.base.mvvm.CommBindFragment
import com.ixvatia.common.utils.KeyboardUtils2
import com.ixvatia.core_third.country_code_picker.data.CCPCountry
import com.ixvatia.wanyu.R
import com.ixvatia.login.databinding.FragmentLoginPhoneBinding
import com.ixvatia.login.ui.vm.LoginViewModel
import com.ixvatia.login.ui.vm.LoginViewModelFactory
import countrycode.CountryPickListener
import countrypicker.CountryPickDialog
import ext.addAntiRepeatTextChangedListener
import app.util2.setMonoTypeface
import app.util2.show
import app.language.LanguageManager
import app.response.NetworkResult
import tracking.event.login.LoginEventType

/**
 * 统一手机号输入 Fragment
 */
open class PhoneFragment: CommBindFragment<FragmentLoginPhoneBinding>() {
    /**
     * Assigned at the start of initView with a fragment-scoped factory; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loginViewModel: LoginViewModel
    var fragmentChangeListener: FragmentChangeListener? = null
    var uiStateChangeListener: UIStateChangeListener? = null

    val defaultCountry = CCPCountry(nameCode = "cn", phoneCode = "86")
    /**
     * Starts as defaultCountry and changes only in the picker's onPicked; both code getters read
     * it.
     */
    var selectedCountry: CCPCountry = defaultCountry

    /**
     * A null field becomes an empty string, so for defaultCountry these give "cn" and "86".
     */
    val countryNameCode: String get() = selectedCountry.nameCode ?: ""
    val countryPhoneCode: String get() = selectedCountry.phoneCode ?: ""

    /**
     * Evaluated once, on the first picker tap, from the current language; later language changes
     * are not seen.
     */
    private val agreementAccepted: Boolean by lazy {
        LanguageManager.isEnglish(requireContext())
    }

    override fun initView() {
        loginViewModel = ViewModelProvider(this, LoginViewModelFactory()).get(LoginViewModel::class.java)
        binding.tvTitle.text = getDefaultTitle()
        binding.tvPromptDynamic.apply {
            text = getString(R.string.login_page_phone_prompt)
            show()
        }

        val phone: EditText = binding.phone
        val sendCodeBtn: Button = binding.nextBtn

        binding.countryCode.apply {
            setMonoTypeface()
            text = StringUtils.getString(R.string.login_country_code_prefix, countryPhoneCode)
            // 600ms 内的重复点击忽略
            setOnClickListener {
                // The tag holds the elapsedRealtime of the last accepted click, and null means no
                // click yet.
                val lastClickTime = getTag(BaseR.id.id_tag_click)
                // A click at 1000 ms followed by one at 1500 ms differs by 500, which is not over
                // 600, so the second is ignored; a second click at 1700 ms opens the dialog.
                if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
                    setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                    CountryPickDialog.show(hostActivity, agreementAccepted, listener = object : CountryPickListener {
                        override fun onPicked(country: CCPCountry) {
                            selectedCountry = country
                            text = StringUtils.getString(
                                R.string.login_country_code_prefix,
                                countryPhoneCode
                            )
                            // Enabling depends only on the phone text being non-empty, so a
                            // country change alone never enables an empty form.
                            sendCodeBtn.isEnabled = hasPhoneInput()
                        }

                        override fun onCancel() {
                        }
                    })
                }
            }
        }
        phone.setMonoTypeface()
        // Sets the starting state before any text change fires the watcher.
        sendCodeBtn.isEnabled = hasPhoneInput()

        phone.addAntiRepeatTextChangedListener({ _ ->
            sendCodeBtn.isEnabled = hasPhoneInput()
        })

        sendCodeBtn.setOnClickListener { _: View ->
            AllTrace.startNamedSession("com.ixvatia.wenxiaobai.login")?.add(
                LoginEventType.LOGIN_PHONE_CODE_REQUEST.eventId,
                LoginEventType.LOGIN_PHONE_CODE_REQUEST.eventName
            )
            // Sends the raw field text together with the selected calling code at tap time.
            loginViewModel.fetchUsernameToken(phone.text.toString(), countryPhoneCode)
        }

        // Bound to viewLifecycleOwner so the observer ends with the view and a recreated view does
        // not add a duplicate.
        loginViewModel.tokenResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                is NetworkResult.Loading -> {
                    uiStateChangeListener?.showLoading(null)
                }

                is NetworkResult.Success -> {
                    uiStateChangeListener?.hideLoading()
                    // A Success result can still report failure. Both branches log the same
                    // response event, but only the failing one attaches the extra code and message
                    // and shows a toast.
                    if (result.isSuccess()) {
                        AllTrace.startNamedSession("com.ixvatia.wenxiaobai.login")?.add(
                            LoginEventType.LOGIN_PHONE_CODE_RESPONSE.eventId,
                            LoginEventType.LOGIN_PHONE_CODE_RESPONSE.eventName
                        )
                        // Reads the phone text and country when the response arrives, so edits
                        // made during loading are what get passed on.
                        fragmentChangeListener?.showCodeFragment(phone.text.toString(), countryPhoneCode)
                    } else {
                        AllTrace.startNamedSession("com.ixvatia.wenxiaobai.login")?.add(
                            LoginEventType.LOGIN_PHONE_CODE_RESPONSE.eventId,
                            LoginEventType.LOGIN_PHONE_CODE_RESPONSE.eventName
                        )?.error(result.extra, result.messageText)
                        result.showToast()
                    }
                }

                is NetworkResult.Error -> {
                    uiStateChangeListener?.hideLoading()
                    result.showToast()
                    // Network errors are logged with the fixed code -999 and the exception
                    // message, which may be null.
                    AllTrace.startNamedSession("com.ixvatia.wenxiaobai.login")?.add(
                        LoginEventType.LOGIN_PHONE_CODE_RESPONSE.eventId,
                        LoginEventType.LOGIN_PHONE_CODE_RESPONSE.eventName
                    )?.error(-999, result.exception?.message)
                }
            }
        }

        // 延迟抬出键盘
        binding.phone.postDelayed({
            // Runs 200 ms after initView posts it, on the field's own handler.
            KeyboardUtils2.showSoftInput(binding.phone)
        }, 200)
    }

    /**
     * Open so subclasses can supply a different title; initView calls it once.
     */
    open fun getDefaultTitle(): String {
        return getString(R.string.login_page_phone_title_default)
    }

    fun getPhoneInputText(): String {
        return binding.phone.text.toString()
    }

    /**
     * Only emptiness is checked, so whitespace-only input counts as present.
     */
    fun hasPhoneInput(): Boolean = getPhoneInputText().isNotEmpty()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement both interfaces. A missing FragmentChangeListener throws before
        // UIStateChangeListener is checked.
        if (context is FragmentChangeListener) {
            fragmentChangeListener = context
        } else {
            throw RuntimeException("$context must implement FragmentChangeListener")
        }
        if (context is UIStateChangeListener) {
            uiStateChangeListener = context
        } else {
            throw RuntimeException("$context must implement UIStateChangeListener")
        }
    }
}
