/*
 * Starts the main screen or deep-link handling through DRouter path routes, passing the
 * tourist-login flag as an intent extra.
 */
package router2;

import org.jetbrains.annotations.NotNull;

import com.didi.drouter.api.DRouter;

/**
 * 主界面路由
 */
public final class MainRouter {
    @NotNull
    public static final MainRouter instance = new MainRouter();

    /**
     * 以默认参数打开主页
     */
    public static void openMainLoginDefault(MainRouter mainRouter, boolean touristLogin, int defaultsMask, Object marker) {
        // When bit 0 of defaultsMask is set, touristLogin is forced to false. For example, mask 1
        // with true still opens in non-tourist mode. The marker argument is ignored.
        if ((defaultsMask & 1) != 0) {
            touristLogin = false;
        }
        mainRouter.openMainLogin(touristLogin);
    }

    /**
     * 打开主页
     *
     * @param touristLogin 是否游客模式
     */
    public final void openMainLogin(boolean touristLogin) {
        DRouter.build("main/main")
                .putExtra("KEY_INTENT_TOURIST_LOGIN", touristLogin)
                .start();
    }

    /**
     * 处理深度链接
     */
    public final void openDeepLink() {
        DRouter.build("main/deep_link").start();
    }
}
