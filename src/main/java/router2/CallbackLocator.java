package router2;

import annotation.Nullable2;

import org.jetbrains.annotations.NotNull;

import routing.ServiceLocator;

/**
 * Activity 跳转回调定位。
 */
public final class CallbackLocator {

    @Nullable2
    public final JumpCallback getCallback() {
        // May be null, as annotated, so check before use.
        return ServiceLocator.getService(JumpCallback.class).get();
    }

    @NotNull
    public static final CallbackLocator instance = new CallbackLocator();
}
