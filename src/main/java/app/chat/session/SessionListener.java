/*
 * Receives TtsState events from a session through a single callback.
 */
package app.chat.session;

import org.jetbrains.annotations.NotNull;

public interface SessionListener {
    void onEvent(@NotNull TtsState event);
}
