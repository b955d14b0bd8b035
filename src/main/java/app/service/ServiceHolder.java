/*
 * Looks up an IntentResolver through the DRouter service registry via the shared INSTANCE. Any
 * exception from the lookup is printed and null is returned, so callers must handle a null
 * resolver.
 */
package app.service;

import annotation.Nullable2;

import com.didi.drouter.api.DRouter;

import org.jetbrains.annotations.NotNull;

/**
 * 服务持有者
 */
public final class ServiceHolder {

    /**
     * 获取服务
     */
    @Nullable2
    public final IntentResolver getService() {
        IntentResolver intentResolver = null;
        try {
            intentResolver = (IntentResolver) DRouter.build(IntentResolver.class).getService();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intentResolver;
    }

    /**
     * 单例实例
     */
    @NotNull
    public static final ServiceHolder INSTANCE = new ServiceHolder();
}
