package activity

import android.app.Activity

/** Runs the cyber-identity authentication from an activity and answers through the callback. */
interface ActivityHandler {
    fun verify(mActivity: Activity, callback: IdentityAuthCallback)
}
