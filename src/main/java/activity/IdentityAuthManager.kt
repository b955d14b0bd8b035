package activity

import android.app.Activity
import android.content.Context
import com.didi.drouter.api.DRouter

/**
 * Entry to the cyber-identity authentication: the registered [ActivityHandler] service, or the
 * empty one when none is registered.
 */
object IdentityAuthManager {

    fun handler(): Authenticator =
        Authenticator(DRouter.build(ActivityHandler::class.java).getService() ?: EmptyActivityHandler)

    class Authenticator(private val handler: ActivityHandler) {
        /** Needs an activity: the identity app answers it. */
        fun startAuth(context: Context, callback: IdentityAuthCallback) {
            val activity = context as? Activity ?: return
            handler.verify(activity, callback)
        }
    }
}
