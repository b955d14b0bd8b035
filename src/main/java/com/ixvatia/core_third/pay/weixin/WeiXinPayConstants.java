/*
 * Holds the implementation name string for WeiXin payment.
 */
package com.ixvatia.core_third.pay.weixin;

import org.jetbrains.annotations.NotNull;

/**
 * 微信支付常量
 */
public final class WeiXinPayConstants {
    @NotNull
    public static final String PAY_IMPL_NAME = "WeiXinPayImpl";
}
