package app.login.nav

import android.app.Activity
import com.didi.drouter.api.DRouter
import com.ixvatia.model.Page
import com.ixvatia.wanyu.ui.login.PrivacyManager

/** A password-free login (the carrier's one-tap); true when the caller should open the login page. */
interface AutoLoginService {
    fun triggerAutoLogin(activity: Activity, page: Page): Boolean
}

/** What the profile page asks before it logs the user in or lays out its tabs. */
object LoginRouter {
    /** The password-free login service registered with DRouter, if any; null opens the login page. */
    fun autoLoginService(): AutoLoginService? =
        runCatching { DRouter.build(AutoLoginService::class.java).getService() }.getOrNull()

    /** Mine shows its favourites alone while the app keeps to the basic mode (privacy not agreed). */
    fun isSingleTabMode(): Boolean = PrivacyManager.isNeedPrivacy2
}
