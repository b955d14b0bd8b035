/*
 * Defines the ad configuration contract: an enable flag, a map of extra values, and values read
 * and written by string key. It declares three key names twice, as interface constants and inside
 * the nested Keys holder, with the same strings.
 */
package com.ixvatia.core_third.ttadsdk;

import androidx.annotation.Nullable;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 统一广告配置接口。
 */
public interface AdConfig {
    @NotNull String AD_CODE_ID = "ad_code_id";
    @NotNull String AD_APP_ID = "ad_app_id";
    @NotNull String AD_APP_NAME = "ad_app_name";
    /**
     * KEYS gives the single Keys instance, so callers can reach the same three key names through
     * an object reference.
     */
    @NotNull Keys KEYS = Keys.INSTANCE;

    boolean isEnabled();

    @NotNull Map<String, Object> getExtras();

    @Nullable Object getValue(@NotNull String key);

    /**
     * The return type is Object, not T, so callers must cast whatever an implementation gives
     * back.
     */
    @Nullable <T> Object setValue(@NotNull String key, T value);

    void putExtra(@NotNull String key, @NotNull String value);

    /** 配置键名常量。 */
    final class Keys {
        public static final Keys INSTANCE = new Keys();
        public static final @NotNull String AD_CODE_ID  = "ad_code_id";
        public static final @NotNull String AD_APP_ID   = "ad_app_id";
        public static final @NotNull String AD_APP_NAME = "ad_app_name";
    }
}
