/*
 * Looks up the ActivityHost implementation through DRouter on every getActivityService call, using
 * one shared instance; the result is annotated as possibly null.
 */
package router2;

import annotation.Nullable2;

import org.jetbrains.annotations.NotNull;

import com.didi.drouter.api.DRouter;

/**
 * Activity对象定位。
 */
public final class ActivityServiceLocator {

    @Nullable2
    public final ActivityHost getActivityService() {
        return DRouter.build(ActivityHost.class).getService();
    }

    @NotNull
    public static final ActivityServiceLocator instance = new ActivityServiceLocator();
}
