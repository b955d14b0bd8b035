/*
 * Contract for building a TtsPlayer from the application, a lifecycle coroutine scope, a debug
 * flag, session info and a TtsError config.
 */
package app.chat.session;

import android.app.Application;

import androidx.lifecycle.LifecycleCoroutineScope;

import org.jetbrains.annotations.NotNull;

public interface SessionFactory {
    @NotNull
    TtsPlayer createSession(
            @NotNull Application application,
            @NotNull LifecycleCoroutineScope scope,
            boolean debug,
            @NotNull SessionInfo sessionInfo,
            @NotNull TtsError ttsConfig
    );
}
