/*
 * Describes a chat session: an id, a title read directly or fetched by a suspending call, and
 * reset.
 */
package app.chat.service;

import annotation.Nullable2;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface ChatSession {

    @NotNull
    String getSessionId();

    @Nullable2
    Object fetchTitle(@NotNull Continuation<? super String> continuation);

    void reset();

    @NotNull
    String getTitle();


}
