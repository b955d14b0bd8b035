package com.ixvatia.core_third.ttadsdk.interceptor;

import org.jetbrains.annotations.NotNull;

/**
 * 广告URL拦截策略接口
 */
public interface InterceptStrategy {
    /**
     * Decides for one request path whether its response is taken in.
     */
    boolean allow(@NotNull String path);
    void reset();
}
