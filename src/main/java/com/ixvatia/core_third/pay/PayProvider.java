/*
 * Registered through the @Service annotation as a PayServiceFactory and always hands out a
 * WeiXinPayImpl.
 */
package com.ixvatia.core_third.pay;

import com.didi.drouter.annotation.Service;
import com.ixvatia.core_third.pay.weixin.WeiXinPayImpl;

import app.pay.callback.PayService2;
import payment.PayServiceFactory;

import annotation.Nullable2;

/**
 * 支持暴露微信支付实现类
 */
@Service(function = PayServiceFactory.class)
public final class PayProvider implements PayServiceFactory {
    @Override
    @Nullable2
    public PayService2 createPayService() {
        // Each call builds a fresh instance.
        return new WeiXinPayImpl();
    }
}
