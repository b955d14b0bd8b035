package yx;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Receives what one speech recognition reports: volume, the recognised text, errors and logs.
 * The engine reads how long the recognition took through getUseTime.
 */
public interface AsrCallback {

    void onResult(@Nullable String text);

    void onError(boolean isASR, @NotNull String code, @Nullable String message);

    default void log(@NotNull String msg) {
    }

    default void setVolumeLevel(@NotNull String data) {
    }

    default long getUseTime() {
        return 0L;
    }

    default void onAsrPartial(@NotNull String msg) {
    }

    default void onAsrStart(@NotNull String msg) {
    }

    default void onAsrStop(@NotNull String msg) {
    }

    default void syncAsrToken() {
    }

    /**
     * Suspending call in Continuation form: the token, or null when there is none.
     */
    @Nullable
    default Object fetchAsrToken(@NotNull Continuation<? super String> continuation) {
        return null;
    }

    @NotNull
    default String getAliAppKey() {
        return "";
    }

    @NotNull
    default String getAliAsrToken() {
        return "";
    }

    default void requestPermission() {
    }
}
