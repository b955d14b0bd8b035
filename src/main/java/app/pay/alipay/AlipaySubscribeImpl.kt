package app.pay.alipay

import androidx.activity.ComponentActivity
import app.pay.callback.PayCallback
import app.pay.callback.PayErrorMessages
import app.pay.callback.PaySubscribe

/**
 * Subscriptions through Alipay: this build carries no Alipay SDK, so the platform is reported as
 * not supported and nothing is charged.
 */
class AlipaySubscribeImpl : PaySubscribe {
    override fun startPay(activity: ComponentActivity, params: Map<String, Any?>, lis: PayCallback) {
        lis.onResult(false, PayErrorMessages.message(7100), 7100, null)
    }

    override fun onDestroy() {
    }
}
