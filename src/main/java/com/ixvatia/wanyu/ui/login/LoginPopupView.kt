/*
 * select lets a login button act only when the agreement checkbox is ticked, then hands the chosen
 * LoginSource to a ThirdPartyLoginManager. onCreate binds that manager to the activity-scoped
 * LoginViewModel. When the manager reports success, onLoginSuccess posts the source with the
 * current user id, posts the popup parameter's name if one was given, and dismisses the popup.
 * Which buttons show depends only on AppEnvironment.isGooglePlay.
 */
package com.ixvatia.wanyu.ui.login

import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import app.login.nav.LoginPopupParam
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.login.manager.LoginManager
import com.ixvatia.login.ui.vm.LoginViewModel
import com.ixvatia.login.ui.vm.LoginViewModelFactory
import app.config3.AppEnvironment
import com.ixvatia.wanyu.R
import com.ixvatia.wanyu.data.login.LoginSource
import com.ixvatia.wanyu.databinding.ViewLoginPopupBinding
import com.ixvatia.wanyu.ui.login.threeparty.ThirdPartyLoginManager
import com.lxj.xpopup.core.BottomPopupView
import eventbus.LiveDataBus
import toast.Toasts

/**
 * The half-screen login popup: phone (code or carrier one-tap) and, by server region, Google or
 * WeChat and cyber-ID. Each way starts only once the agreement is ticked; a completed login
 * announces "login_scu_event" (and "full_login_process" for the scene that asked) and closes the
 * popup.
 */
class LoginPopupView(
    private val activity: ComponentActivity,
    private val logYes: Boolean,
    private val loginPopupParam: LoginPopupParam?
) : BottomPopupView(activity) {

    private lateinit var binding: ViewLoginPopupBinding

    /**
     * The manager is built with the popup but is usable only after onCreate calls login on it. Its
     * success callback is the only caller of onLoginSuccess.
     */
    private val loginManager = ThirdPartyLoginManager { source -> onLoginSuccess(source) }

    override fun getImplLayoutId(): Int = R.layout.view_login_popup

    override fun onCreate() {
        super.onCreate()
        binding = ViewLoginPopupBinding.bind(popupImplView)
        // Scoped to the activity, so the popup shares this LoginViewModel with anything else on
        // that activity that asks ViewModelProvider for it.
        val loginViewModel = ViewModelProvider(activity, LoginViewModelFactory())[LoginViewModel::class.java]
        loginManager.login(activity, loginViewModel)

        // On a Google Play build, Google shows and WeChat and cyber-ID hide; otherwise it is the
        // reverse. The phone buttons are never toggled here.
        val asia = AppEnvironment.isGooglePlay()
        val googleVisibility = if (asia) View.VISIBLE else View.GONE
        val domesticVisibility = if (asia) View.GONE else View.VISIBLE
        binding.popupGoogleButton.visibility = googleVisibility
        binding.googleLoginText.visibility = googleVisibility
        binding.wechatLoginText.visibility = domesticVisibility
        binding.popupCyberIdentityButton.visibility = domesticVisibility
        binding.cyberIdentityLoginText.visibility = domesticVisibility

        // The phone button starts carrier one-tap, while the phone login button and its text both
        // start code login. The icon and the text for Google share one source, as do those for
        // cyber-ID.
        binding.popupPhoneButton.setOnClickListener { select(LoginSource.PhoneNumAuth) }
        binding.popupPhoneLoginButton.setOnClickListener { select(LoginSource.PhoneCode) }
        binding.phoneLoginText.setOnClickListener { select(LoginSource.PhoneCode) }
        binding.popupGoogleButton.setOnClickListener { select(LoginSource.Google) }
        binding.googleLoginText.setOnClickListener { select(LoginSource.Google) }
        binding.wechatLoginText.setOnClickListener { select(LoginSource.WeiXin) }
        binding.popupCyberIdentityButton.setOnClickListener { select(LoginSource.CyberIdentity) }
        binding.cyberIdentityLoginText.setOnClickListener { select(LoginSource.CyberIdentity) }
    }

    private fun select(source: LoginSource) {
        if (!binding.popupAgreementCheckBox.isChecked) {
            Toasts.showShort(StringUtils.getString(R.string.login_popup_agreement_required))
            return
        }
        loginManager.onLoginSourceSelected(source)
    }

    private fun onLoginSuccess(source: LoginSource) {
        // Listeners get a Pair of the LoginSource and whatever LoginManager.getUserId returns at
        // this moment.
        LiveDataBus.get("login_scu_event", Pair::class.java).post(Pair(source, LoginManager.getUserId()))
        loginPopupParam?.let { LiveDataBus.get("full_login_process", String::class.java).post(it.name) }
        dismiss()
    }
}
