/*
 * Collects the routes into login, phone binding, settings and font-size pages in one object. Every
 * method except the launcher case builds a router request and starts it on the given context.
 * Callers pick options through arguments that become intent extras under the constants below.
 */
package app.navigation2

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.ixvatia.setting.ModifyFontSizeActivity
import com.didi.drouter.api.DRouter as ServiceLocator

/** 登录模块跳转出口统一封装。 */
object LoginNavigator {
    /**
     * Extra keys read by the target pages; changing a value breaks the page that reads it.
     */
    const val BIND_PHONE_KEY = "KEY_BIND_PHONE_OR_CYBERIDENTITY"
    const val AUTO_GO_HOME_KEY = "key_auto_go_home"
    const val SHOW_BACK_BUTTON_KEY = "key_show_back_bt"
    const val HIDE_CANCEL_ACCOUNT_KEY = "HIDE_CANCEL_ACCOUNT"
    const val EXT_INFO_KEY = "extInfo"

    fun openFontSizeSettings(context: Context, launcher: ActivityResultLauncher<Intent>? = null) {
        // A launcher, when given, gets the page's result; DRouter's request can't carry one.
        if (launcher != null) {
            launcher.launch(Intent(context, ModifyFontSizeActivity::class.java))
            return
        }
        // Without a launcher the page opens through the router and no result comes back.
        ServiceLocator.build("setting/modify_font_size")
            .start(context)
    }

    fun openSettings(context: Context) {
        ServiceLocator.build("setting/setting").start(context)
    }

    /**
     * The bind flag is always false here, which separates plain login from
     * navigateToLoginWithBindPhone on the same route.
     */
    fun navigateToLogin(context: Context, hideCancelAccount: Boolean = false) {
        ServiceLocator.build("login/account")
            .putExtra(BIND_PHONE_KEY, false)
            .putExtra(HIDE_CANCEL_ACCOUNT_KEY, hideCancelAccount)
            .start(context)
    }

    fun navigateToLoginWithBindPhone(context: Context) {
        ServiceLocator.build("login/account")
            .putExtra(BIND_PHONE_KEY, true)
            .start(context)
    }

    /**
     * context may be null and is passed straight to start. extInfo is sent under the key
     * key_login_scene.
     */
    fun navigateToBindPhone(
        context: Context?,
        showBackButton: Boolean = true,
        autoGoHome: Boolean = false,
        extInfo: String? = null,
    ) {
        ServiceLocator.build("login/bind_phone")
            .putExtra(SHOW_BACK_BUTTON_KEY, showBackButton)
            .putExtra(AUTO_GO_HOME_KEY, autoGoHome)
            .putExtra("key_login_scene", extInfo)
            .start(context)
    }
}
