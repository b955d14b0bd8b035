/*
 * Opens the login and phone-binding screens through DRouter routes and passes the options as
 * intent extras. The extra keys for the login screen are the public constants, so the receiving
 * screen can read them under the same names. openLoginFromContext calls openLogin without a scene,
 * then applies a bottom-entry animation when the context is an Activity.
 */
package app.login.nav

import android.app.Activity
import android.content.Context
import com.didi.drouter.api.DRouter as ServiceLocator
import com.ixvatia.router.R

object LoginNavigator {
    /**
     * These values are the extra keys the login screen reads, so changing one breaks the matching
     * reader.
     */
    const val KEY_INTENT_LOGIN_OUT = "KEY_INTENT_LOGIN_OUT"
    const val KEY_INTENT_TOURIST_LOGIN = "KEY_INTENT_TOURIST_LOGIN"
    const val KEY_INTENT_LOGIN_AUTO_GO_HOME = "KEY_INTENT_LOGIN_AUTO_GO_HOME"
    const val KEY_NEED_UPDATE_APP_CONFIG = "KEY_NEED_UPDATE_APP_CONFIG"
    const val KEY_SOURCE_OF_LOGIN_TYPE = "KEY_SOURCE_OF_LOGIN_TYPE"
    const val KEY_LOGIN_SCENE = "key_login_scene"

    fun openLogin(
        context: Context?,
        isLogout: Boolean = false,
        isTouristLogin: Boolean = false,
        needUpdateAppConfig: Boolean = true,
        isTranslucent: Boolean = true,
        autoGoHome: Boolean = false,
        scene: LoginPopupParam? = null,
    ) {
        // isTranslucent only chooses between these two route strings; every other option travels
        // as an extra.
        val route = if (isTranslucent) {
            "login/Translucent_login"
        } else {
            "login/login"
        }

        ServiceLocator.build(route)
            .putExtra(KEY_INTENT_LOGIN_OUT, isLogout)
            .putExtra(KEY_INTENT_TOURIST_LOGIN, isTouristLogin)
            .putExtra(KEY_NEED_UPDATE_APP_CONFIG, needUpdateAppConfig)
            .putExtra(KEY_INTENT_LOGIN_AUTO_GO_HOME, autoGoHome)
            .putExtra(KEY_LOGIN_SCENE, scene?.name)
            .start(context)
    }

    fun openLoginFromContext(
        context: Context,
        isLogout: Boolean = false,
        isTouristLogin: Boolean = false,
        needUpdateAppConfig: Boolean = true,
        isTranslucent: Boolean = true,
        autoGoHome: Boolean = false
    ) {
        openLogin(
            context,
            isLogout = isLogout,
            isTouristLogin = isTouristLogin,
            needUpdateAppConfig = needUpdateAppConfig,
            isTranslucent = isTranslucent,
            autoGoHome = autoGoHome,
            scene = null
        )
        // The transition is set right after start so it applies to that launch; non-Activity
        // contexts skip the animation.
        val activity = context as? Activity ?: return
        activity.overridePendingTransition(R.anim.enter_bottom, 0)
    }

    fun openBindPhone(
        context: Context?,
        showBackButton: Boolean = true,
        autoGoHome: Boolean = false
    ) {
        // These extras use literal keys rather than the constants above.
        ServiceLocator.build("login/bind_phone_auth")
            .putExtra("key_show_back_bt", showBackButton)
            .putExtra("key_auto_go_home", autoGoHome)
            .start(context)
    }
}
