package app.chat.service;

import annotation.Nullable2;

import org.jetbrains.annotations.NotNull;

import com.didi.drouter.api.DRouter;

/**
 * 聊天配置存储定位器。
 * <p>
 * 该类负责定位和获取 ChatConfigStore 实例。
 */
public final class ChatConfigStoreLocator {

    /**
     * ChatConfigStoreLocator 的单例实例。
     */
    @NotNull
    public static final ChatConfigStoreLocator INSTANCE = new ChatConfigStoreLocator();

    /**
     * 获取 ChatConfigStore 实例。
     * <p>
     * 该方法通过服务定位器获取 ChatConfigStore 的实例。
     * 如果获取失败，将捕获异常并打印堆栈跟踪，返回 null。
     *
     * @return 返回 ChatConfigStore 实例，如果获取失败则返回 null。
     */
    @Nullable2
    public final ChatConfigStore getChatConfigStore() {
        ChatConfigStore result = null;
        // Any lookup exception is printed and yields null, so callers must check for null.
        try {
            result = (ChatConfigStore) DRouter.build(ChatConfigStore.class).getService();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
