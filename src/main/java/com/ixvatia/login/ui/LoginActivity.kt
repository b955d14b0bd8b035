/*
 * Runs the phone-then-code login in the single container that PhoneActivity manages, and uses
 * PhoneActivity's back handling between the two screens. initView watches LoginViewModel.loginInfo
 * and saves a successful result through LoginManager. When the intent asks for a tourist login and
 * no session exists, initView also starts a background tourist login. The code screen ends the
 * flow by calling onSuccess, which announces the login and closes the page with RESULT_OK.
 */
package com.ixvatia.login.ui

import android.content.Context
import android.content.Intent
import android.app.Activity
import app.login.nav.LoginNavigator
import app.response.NetworkResult
import androidx.lifecycle.ViewModelProvider
import com.ixvatia.login.manager.LoginManager
import com.ixvatia.login.ui.base.CodeFragment
import com.ixvatia.login.ui.base.PhoneActivity
import com.ixvatia.login.ui.base.PhoneFragment
import com.ixvatia.login.ui.vm.LoginViewModel
import com.ixvatia.login.ui.vm.LoginViewModelFactory
import com.ixvatia.wanyu.R
import com.ixvatia.wanyu.data.login.LoginSource
import eventbus.LiveDataBus

/**
 * The login page (routes login/login and login/Translucent_login): phone, then SMS code. Opened
 * for a tourist login it first logs the device in as a tourist in the background; a completed
 * phone login announces "login_scu_event" and closes the page.
 */
class LoginActivity : PhoneActivity() {

    private var phoneFragment: PhoneFragment? = null

    private lateinit var loginViewModel: LoginViewModel

    override fun isPhoneFragmentVisible(): Boolean = phoneFragment?.isVisible == true

    override fun showPhoneFragment(useNewFragment: Boolean) {
        // Keeps the same phone fragment instance unless a new one is asked for;
        // PhoneActivity.initView always asks for a new one, and going back from the code screen
        // does not.
        phoneFragment = if (phoneFragment == null || useNewFragment) PhoneFragment() else phoneFragment
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container_view, phoneFragment!!)
            .commitNow()
    }

    override fun showCodeFragment(phone: String, countryCode: String) {
        // Each code screen is a new fragment, with the phone and country code as its arguments.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container_view, CodeFragment.newInstance(phone, countryCode))
            .commitNow()
    }

    override fun initView() {
        super.initView()
        loginViewModel = ViewModelProvider(this, LoginViewModelFactory()).get(LoginViewModel::class.java)
        loginViewModel.loginInfo.observe(this) { result ->
            // The tourist's background login: saved, the page stays for a real login.
            if (result is NetworkResult.Success && result.isSuccess()) {
                LoginManager.saveLoginInfo(result.payload.data, LoginSource.PhoneCode)
                // The options ride on result.data; anything else casts to null, and then the page
                // stays open.
                val options = result.data as? LoginViewModel.LoginFlowOptions
                if (options?.autoFinishPage == true) finish()
            }
        }
        // Needs both the extra and no stored session, so an existing session is never replaced by
        // a tourist one.
        if (intent.getBooleanExtra(LoginNavigator.KEY_INTENT_TOURIST_LOGIN, false) && LoginManager.isNotLoggedIn()) {
            loginViewModel.loginAsTourist(backstage = true)
        }
    }

    override fun onSuccess() {
        // CodeFragment saves the login before it calls onSuccess, so getUserId here already
        // returns the new user's id.
        LiveDataBus.get("login_scu_event", Pair::class.java).post(Pair(LoginSource.PhoneCode, LoginManager.getUserId()))
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onResult(data: Any) {
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, isLogout: Boolean = false) {
            val intent = Intent(context, LoginActivity::class.java)
                .putExtra(LoginNavigator.KEY_INTENT_LOGIN_OUT, isLogout)
            // Starting an activity from a non-Activity context, such as the application, needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
