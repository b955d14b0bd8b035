/*
 * Reads the ad interception settings from the facade's shared config and gives callers an on/off
 * switch, a strategy and a list of blacklist paths. getRemoteConfig fetches the value stored under
 * CONFIG_KEY and parses it from JSON with a new Gson on every call, with no caching. The other
 * three methods each call it and fall back to a plain default when it gives null: false, a newly
 * built StrategyConfig, or an empty list.
 */
package com.ixvatia.core_third.ttadsdk.interceptor;

import com.google.gson.Gson;
import com.ixvatia.core_third.ttadsdk.AdConfig;
import com.ixvatia.core_third.ttadsdk.AdSdkFacade;
import com.ixvatia.core_third.ttadsdk.interceptor.data.AdInterceptorRemoteConfigData;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

/**
 * 广告拦截策略统一管理器。
 *
 * 从统一广告配置（ad_network_intercept）读取并提供：
 *   - 是否启用拦截
 *   - URL 黑名单路径列表
 *   - 拦截策略配置
 */
public final class AdInterceptorManager {

    public static final AdInterceptorManager INSTANCE = new AdInterceptorManager();

    /** 远程配置键名 */
    public static final @NotNull String CONFIG_KEY = "ad_network_intercept";

    /**
     * 从远程配置读取拦截总开关。
     */
    public boolean isEnabled() {
        AdInterceptorRemoteConfigData config = getRemoteConfig();
        // Gives false when there is no config, when the value is not a String, or when the parsed
        // enable flag is false.
        return config != null && config.getEnable();
    }

    /**
     * 读取拦截策略配置，未配置时使用默认策略。
     */
    public @NotNull AdInterceptorRemoteConfigData.StrategyConfig getStrategy() {
        AdInterceptorRemoteConfigData config = getRemoteConfig();
        // The strategy getter is called twice on the same parsed object, so both calls see the
        // same value.
        return config != null && config.getStrategy() != null
                ? config.getStrategy()
                : new AdInterceptorRemoteConfigData.StrategyConfig();
    }

    /**
     * 获取 URL 黑名单路径列表
     */
    public @NotNull List<String> getBlacklistPaths() {
        AdInterceptorRemoteConfigData config = getRemoteConfig();
        if (config != null && config.getBlacklistPaths() != null) {
            return config.getBlacklistPaths();
        }
        return CollectionsKt.emptyList();
    }

    /** 从远程配置读取拦截配置（通过 AdConfig 统一读取） */
    public AdInterceptorRemoteConfigData getRemoteConfig() {
        // 复用 AdSdkFacade.getConfig() 中的配置能力
        AdConfig config = AdSdkFacade.INSTANCE.getConfig();
        if (config != null) {
            Object json = config.getValue(CONFIG_KEY);
            // Values that are not Strings, including null, skip parsing and reach the null return.
            if (json instanceof String) {
                return new Gson()
                        .fromJson((String) json, AdInterceptorRemoteConfigData.class);
            }
        }
        return null;
    }
}
