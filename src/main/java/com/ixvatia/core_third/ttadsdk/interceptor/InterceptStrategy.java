package com.ixvatia.core_third.ttadsdk.interceptor;

import org.jetbrains.annotations.NotNull;

/**
 * 广告URL拦截策略接口
 */
public interface InterceptStrategy {
    /**
     * Decides for one URL whether it is intercepted.
     */
    boolean shouldIntercept(@NotNull String url);
    void reset();
}
