package app.service;

import android.content.Intent;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

/**
 * intent解析器
 */
public interface IntentResolver {

    /**
     * 解析intent标识
     */
    @NotNull
    Pair<Boolean, Boolean> resolveIntentFlags(@NotNull Intent intent);
}
