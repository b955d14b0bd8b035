/*
 * Looks up the update and red dot services through DRouter on every call, without caching. When
 * the lookup throws or returns null, it substitutes a fixed fallback instance instead of returning
 * null.
 */
package app.services;

import com.didi.drouter.api.DRouter;

import org.jetbrains.annotations.NotNull;

/**
 * <br/>类型：通用</br>
 *
 * <br/>描述：获取更新与红点服务，取不到时使用默认实现</br>
 *
 */
public final class ServiceLocator {

    @NotNull
    public static final ServiceLocator INSTANCE = new ServiceLocator();

    @NotNull
    public final AppUpdateService getUpdateService() {
        AppUpdateService service = null;
        try {
            // The catch also covers a ClassCastException from this cast, so a service of the wrong
            // type also falls back.
            service = (AppUpdateService) DRouter.build(AppUpdateService.class).getService();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return service == null ? NoOpTraceInit.INSTANCE : service;
    }

    @NotNull
    public final RedDotService getRedDotService() {
        RedDotService service = null;
        try {
            service = (RedDotService) DRouter.build(RedDotService.class).getService();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return service == null ? NoOpPageCallback.INSTANCE : service;
    }
}
