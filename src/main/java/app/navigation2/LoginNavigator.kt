package app.navigation2

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import locator.ServiceLocator

/** 登录模块跳转出口统一封装。 */
object LoginNavigator {
    /**
     * These keys are read by the login screens, so changing a value breaks that handoff.
     */
    const val BIND_PHONE_KEY = "KEY_BIND_PHONE_OR_CYBERIDENTITY"
    const val AUTO_GO_HOME_KEY = "key_auto_go_home"
    const val SHOW_BACK_BUTTON_KEY = "key_show_back_bt"
    const val HIDE_CANCEL_ACCOUNT_KEY = "HIDE_CANCEL_ACCOUNT"
    const val EXT_INFO_KEY = "extInfo"

    fun openFontSizeSettings(context: Context, launcher: ActivityResultLauncher<Intent>? = null) {
        ServiceLocator.route("setting/modify_font_size")
            .r0(launcher)
            .x0(context)
    }

    fun openSettings(context: Context) {
        ServiceLocator.route("setting/setting").x0(context)
    }

    /**
     * The bind-phone flag is set to false explicitly, so this always opens the plain login flow.
     */
    fun navigateToLogin(context: Context, hideCancelAccount: Boolean = false) {
        ServiceLocator.route("login/account")
            .U(BIND_PHONE_KEY, false)
            .U(HIDE_CANCEL_ACCOUNT_KEY, hideCancelAccount)
            .x0(context)
    }

    /**
     * The hide-cancel key is not set here, so the screen uses its own default.
     */
    fun navigateToLoginWithBindPhone(context: Context) {
        ServiceLocator.route("login/account")
            .U(BIND_PHONE_KEY, true)
            .x0(context)
    }

    /**
     * extInfo is passed under a literal key that has no constant, and it may be null.
     */
    fun navigateToBindPhone(
        context: Context?,
        showBackButton: Boolean = true,
        autoGoHome: Boolean = false,
        extInfo: String? = null,
    ) {
        ServiceLocator.route("login/bind_phone")
            .U(SHOW_BACK_BUTTON_KEY, showBackButton)
            .U(AUTO_GO_HOME_KEY, autoGoHome)
            .S("key_login_scene", extInfo)
            .x0(context)
    }
}
