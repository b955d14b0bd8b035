/*
 * Gathers the app's login and privacy entry points in one object that implements AdManager. Login
 * screens open by router path, channel lists from remote config decide forced-login and
 * privacy-exempt installs, and a preference flag records the new-user guide. A weak reference to
 * the last login popup lets showLoginPopup return the popup already on screen instead of stacking
 * another, and ensureLogin calls it whenever the token has expired.
 */
package com.ixvatia.wanyu.ui.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import androidx.activity.ComponentActivity
import appconfig.PrivacyStore
import app.config3.RemoteConfig
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.ixvatia.common.utils.ChannelUtils
import com.ixvatia.login.manager.LoginManager
import com.ixvatia.model.Page
import com.ixvatia.utils.SpUtils
import com.ixvatia.wanyu.R
import com.ixvatia.wanyu.ui.WYMainActivity
import com.ixvatia.wanyu.view.VerifyPhoneNumberPopupView
import java.lang.ref.WeakReference
import logging.AppLogger
import app.login.nav.AdManager
import app.login.nav.LoginNavigator
import app.login.nav.LoginPopupParam
import com.didi.drouter.api.DRouter as ServiceLocator
import app.tracking.login.LoginTracker

object LoginHelper: AdManager {


    override fun navigateToLogin(context: Context, isAnim: Boolean, autoGoHome: Boolean) {
        // The isAnim flag only chooses between the translucent and the plain login route. The
        // extras are the same for both, and the context argument is never passed to the router.
        ServiceLocator.build(if (isAnim) "login/Translucent_login" else "login/login")
            .putExtra("KEY_INTENT_LOGIN_OUT", false)
            .putExtra("KEY_INTENT_TOURIST_LOGIN", true)
            .putExtra("KEY_NEED_UPDATE_APP_CONFIG", false)
            .putExtra("KEY_INTENT_LOGIN_AUTO_GO_HOME", autoGoHome)
            .start()
    }

    override fun isMainActivityVisible(): Boolean {
        // True whenever an instance is anywhere in the activity stack, even when another activity
        // sits in front of it.
        return ActivityUtils.isActivityExistsInStack(WYMainActivity::class.java)
    }

    override fun isPrivacyAgreed(): Boolean {
        return PrivacyStore.isAgreed()
    }

    override fun isInSpecialList(): Boolean {
        val channels = RemoteConfig.instance.androidForceLoginChannels
        // A missing remote list counts as not listed, because null == true is false.
        return channels?.contains(ChannelUtils.getInstallChannel()) == true
    }

    override fun openLoginPage(context: Context?, anim: Boolean, isShowAdDialog: Boolean) {
        LoginNavigator.openBindPhone(context, anim, isShowAdDialog)
    }


    fun shouldShowPrivacy(): Boolean {
        val channels = RemoteConfig.instance.agreementBlackNameList
        // Channels on the remote blacklist never see the privacy prompt, even before agreement.
        // For example, an unlisted channel that has not agreed gets true.
        if (channels?.contains(ChannelUtils.getInstallChannel()) == true) return false
        return !isPrivacyAgreed()
    }

    fun isNewUserGuideShown(): Boolean {
        return SpUtils.getInstance().getBoolean("new_user_guida_sp_key", false)
    }

    fun markNewUserGuideShown() {
        SpUtils.getInstance().put("new_user_guida_sp_key", true)
    }


    @SuppressLint("InflateParams")
    fun showPrivacyPopup(
        activity: Activity,
        ok: (() -> Unit)? = null,
        cancel: (() -> Boolean)? = null
    ) {
        PrivacyCompliancePop.PrivacyPopupLauncher.show(activity, ok, cancel)
    }

    /**
     * Held weakly so a dismissed popup can be collected. A cleared reference just lets the next
     * call build a new popup.
     */
    private var loginPopupRef: WeakReference<BasePopupView>? = null

    override fun ensureLogin(context: ComponentActivity, checkVersion: Boolean, page: Page): Boolean {
        // Returns false whenever the popup had to be shown, so callers must stop their action and
        // wait for the user to log in.
        return if (LoginManager.isTokenExpired()) {
            showLoginPopup(context, checkVersion, page)

            false
        } else {
            true
        }


    }

    override fun showLoginPopup(
        context: ComponentActivity,
        logYes: Boolean,
        page: Page,
        loginPopupParam: LoginPopupParam?
    ): BasePopupView? {
        try {
            // If the remembered popup is still showing, it is returned as is and no exposure event
            // is reported. Any exception here is logged and falls through to building a new popup.
            loginPopupRef?.let {
                if (it.get()?.isShow == true) {

                    AppLogger.d(
                        "showLoginPopupDialog loginPopupDialog is show return",
                        "LoginHelper"
                    )
                    return loginPopupRef!!.get()
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
            AppLogger.e(e, "LoginHelper")
        }

        LoginTracker.reportMainHalfScreenLoginExposure(page)


        KeyboardUtils.hideSoftInput(context)
        val loginPopupDialog = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(true)
            .offsetY(-ImmersionBar.getStatusBarHeight(context))
            .popupColor(ColorUtils.getColor(R.color.common_pop_bg_color_gray))
            .asCustom(LoginPopupView(context,logYes,loginPopupParam))
            .show()

        AppLogger.d(
            "showLoginPopupDialog loginPopupDialog show",
            "LoginHelper"
        )
        loginPopupRef = WeakReference(loginPopupDialog)
        return loginPopupDialog
    }

    override fun showVerifyPhoneDialog(context: Context, msg: String) {
        VerifyPhoneNumberPopupView.show(context, msg)
    }


}
