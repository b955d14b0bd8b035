/*
 * Fetches the JumpCallback service from DRouter on every getCallback call, through a single shared
 * instance; callers must handle a possibly null result.
 */
package router2;

import annotation.Nullable2;

import org.jetbrains.annotations.NotNull;

import com.didi.drouter.api.DRouter;

/**
 * Activity 跳转回调定位。
 */
public final class CallbackLocator {

    @Nullable2
    public final JumpCallback getCallback() {
        return DRouter.build(JumpCallback.class).getService();
    }

    @NotNull
    public static final CallbackLocator instance = new CallbackLocator();
}
