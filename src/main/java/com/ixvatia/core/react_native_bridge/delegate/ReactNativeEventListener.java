/*
 * Receives pause, finish, initial, play and generic events, each carrying a non-null string.
 */
package com.ixvatia.core.react_native_bridge.delegate;

import org.jetbrains.annotations.NotNull;

public interface ReactNativeEventListener {
    void pause(@NotNull String str);

    void finish(@NotNull String str);

    void initial(@NotNull String str);

    void play(@NotNull String str);

    void onEvent(@NotNull String str);
}
