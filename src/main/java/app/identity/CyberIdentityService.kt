/*
 * Registers an ActivityHandler service through DRouter's @Service annotation and forwards each
 * verify call to a delegate, which is CyberIdentity's companion unless the constructor is given
 * another handler.
 */
package app.identity

import activity.ActivityHandler
import activity.IdentityAuthCallback
import android.app.Activity
import com.didi.drouter.annotation.Service

@Service(function = [ActivityHandler::class])
class CyberIdentityService(private val cyberIdentityHelper: ActivityHandler = CyberIdentity.Companion) :
    ActivityHandler {

    override fun verify(mActivity: Activity, callback: IdentityAuthCallback) {
        cyberIdentityHelper.verify(mActivity, callback)
    }
}
