package accountnav

import android.content.Context
import app.navigation2.LoginNavigator
import com.didi.drouter.api.DRouter

/** Opens the account page (route login/account). */
object AccountRouter {

    /**
     * [bindPhoneOnly] shows only the phone and identity rows; [showCancelAccount] shows the
     * account deletion row.
     */
    fun open(context: Context, bindPhoneOnly: Boolean, showCancelAccount: Boolean) {
        DRouter.build("login/account")
            .putExtra(LoginNavigator.BIND_PHONE_KEY, bindPhoneOnly)
            .putExtra(LoginNavigator.HIDE_CANCEL_ACCOUNT_KEY, !showCancelAccount)
            .start(context)
    }
}
