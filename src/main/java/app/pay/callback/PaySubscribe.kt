package app.pay.callback

import androidx.activity.ComponentActivity

/**
 * A subscription through one pay platform: starts with the page's params and ends in the
 * callback.
 */
interface PaySubscribe {
    fun startPay(activity: ComponentActivity, params: Map<String, Any?>, lis: PayCallback)

    fun onDestroy()
}
