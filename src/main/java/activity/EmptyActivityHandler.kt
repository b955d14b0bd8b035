/*
 * Supplies an ActivityHandler whose verify never invokes the given callback.
 */
package activity

import android.app.Activity

object EmptyActivityHandler:ActivityHandler{
    // Intentionally does nothing.
    override fun verify(mActivity: Activity, callback: IdentityAuthCallback) {

    }
}
