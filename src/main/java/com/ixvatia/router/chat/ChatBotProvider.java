/*
 * Declares a chat bot supplier that is set up with a Context, can be reset, and filters bot and
 * recent-session lists.
 */
package com.ixvatia.router.chat;

import android.content.Context;

import com.ixvatia.model.chat.BotItem;
import com.ixvatia.model.chat.RecentSessionData;

import annotation.Nullable2;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ChatBotProvider {

    void init(@NotNull Context context);

    void reset();

    @NotNull
    BotItem getDefaultBot();

    @NotNull
    List<BotItem> filterBots(@NotNull List<BotItem> botResponses);

    /**
     * Unlike filterBots, both the list and the result may be null.
     */
    @Nullable2
    List<RecentSessionData> filterRecentSessions(@Nullable2 List<RecentSessionData> list);

}
