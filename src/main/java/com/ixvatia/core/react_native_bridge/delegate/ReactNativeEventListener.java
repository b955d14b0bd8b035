package com.ixvatia.core.react_native_bridge.delegate;

import org.jetbrains.annotations.NotNull;

/**
 * Every callback receives a non-null string argument.
 */
public interface ReactNativeEventListener {
    void onClose(@NotNull String str);

    void onLoadError(@NotNull String str);

    void onLoadFinish(@NotNull String str);

    void onLoadStart(@NotNull String str);

    void onMessage(@NotNull String str);
}
