/*
 * Looks up the registered ChatSessionProvider through DRouter's service lookup and returns it cast
 * to the interface.
 */
package app.chat.service;

import annotation.Nullable2;

import org.jetbrains.annotations.NotNull;

import com.didi.drouter.api.DRouter;

/**
 * 聊天会话提供者定位器。
 * <p>
 * 该类用于定位和获取聊天会话提供者的实例。
 */
public final class ChatSessionProviderLocator {

    /**
     * ChatSessionProviderLocator 的单例实例。
     */
    @NotNull
    public static final ChatSessionProviderLocator INSTANCE = new ChatSessionProviderLocator();

    /**
     * 获取聊天会话提供者实例。
     *
     * @return 返回 ChatSessionProvider 实例。
     */
    @Nullable2
    public final ChatSessionProvider getChatSessionProvider() {
        // Exceptions from the lookup or the cast reach the caller uncaught.
        return (ChatSessionProvider) DRouter.build(ChatSessionProvider.class).getService();
    }
}
