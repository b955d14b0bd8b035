package app.login.nav

import android.content.Context
import androidx.activity.ComponentActivity
import com.ixvatia.model.Page

/**
 * The login UI service (login page, login popup, privacy and phone-verify dialogs), implemented by
 * the app's LoginHelper and looked up through [com.ixvatia.login.manager.LoginManager.adManager].
 */
interface AdManager {
    fun navigateToLogin(context: Context, isAnim: Boolean, autoGoHome: Boolean)

    fun isMainActivityVisible(): Boolean

    fun isPrivacyAgreed(): Boolean

    /** Shows the half-screen login popup; returns the popup shown. */
    fun showLoginPopup(
        context: ComponentActivity,
        logYes: Boolean,
        page: Page,
        loginPopupParam: LoginPopupParam? = null
    ): Any?

    /** Whether the install channel is one that must log in. */
    fun isInSpecialList(): Boolean

    fun openLoginPage(context: Context?, anim: Boolean, isShowAdDialog: Boolean)

    /** True when logged in; otherwise shows the login popup and returns false. */
    fun ensureLogin(context: ComponentActivity, checkVersion: Boolean, page: Page): Boolean

    fun showVerifyPhoneDialog(context: Context, msg: String)
}
