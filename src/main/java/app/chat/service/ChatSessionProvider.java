package app.chat.service;

import org.jetbrains.annotations.NotNull;

/**
 * 聊天会话提供者接口。
 * <p>
 * 该接口定义了获取聊天会话的方法。
 */
public interface ChatSessionProvider {

    /**
     * 获取当前的聊天会话实例。
     *
     * @return 返回当前的聊天会话实例。
     */
    @NotNull
    ChatSession getChatSession();
}
