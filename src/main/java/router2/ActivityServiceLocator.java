package router2;

import annotation.Nullable2;

import org.jetbrains.annotations.NotNull;

import routing.ServiceLocator;

/**
 * Activity对象定位。
 */
public final class ActivityServiceLocator {

    @Nullable2
    public final ActivityHost getActivityService() {
        // May be null, as annotated, so check before use.
        return ServiceLocator.getService(ActivityHost.class).get();
    }

    @NotNull
    public static final ActivityServiceLocator instance = new ActivityServiceLocator();
}
