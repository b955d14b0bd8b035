/*
 * Registered as a DRouter service for PaySubscribeProvider, and maps a payment platform identifier
 * to a new subscribe implementation.
 */
package app.pay.service

import app.pay.alipay.AlipaySubscribeImpl
import app.pay.callback.PaySubscribe
import app.pay.callback.PaySubscribeProvider
import com.didi.drouter.annotation.Service
import com.ixvatia.core_third.pay.subscribe.weixin.WeiXinSubscribeImpl

/**
 * 描述：
 * Subscribe 注册管理
 * 如果新增，则再添加
 */
@Service(function = [PaySubscribeProvider::class])
class PaySubscribeRegistry : PaySubscribeProvider {

    companion object {
        //微信支付平台标识
        const val WECHAT_PAY_PLATFORM = "WECHATPAY"
        const val ALIPAY_PLATFORM = "ALIPAY"
    }

    /**
     * Each call returns a fresh instance, and the match is exact and case-sensitive. Any other
     * identifier yields null, which callers must handle.
     */
    override fun createSubscribe(payPlatform: String): PaySubscribe? {
        return when (payPlatform) {
            WECHAT_PAY_PLATFORM -> {
                WeiXinSubscribeImpl()
            }

            ALIPAY_PLATFORM->{
                AlipaySubscribeImpl()
            }

            else -> {
                null
            }
        }
    }

}
