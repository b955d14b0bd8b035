/*
 * Constants for the WeiXin subscription flow: a pay channel code, an implementation name and a
 * 1500 ms delay.
 */
package com.ixvatia.core_third.pay.subscribe.weixin;

import org.jetbrains.annotations.NotNull;

/**
 * 微信订阅常量
 */
public final class WeiXinSubscribeConstants {

    @NotNull
    public static final String SUBSCRIBE_PAY_CHANNEL = "WECHATPAY";

    @NotNull
    public static final String SUBSCRIBE_IMPL_NAME = "WeiXinSubscribeImpl";
    public static final long SUBSCRIBE_DELAY_MS = 1500L;
}
