/*
 * Creates one provider's SpeechEngine. It is given the application, device and ids, a debug flag,
 * a mode, the callback the engine reports to, an optional AsrReporter and a Retrofit instance.
 */
package yx;

import android.app.Application;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Retrofit;

/**
 * Creates the speech recognition engine of one provider.
 */
public interface AsrProvider {

    @NotNull
    SpeechEngine createEngine(@NotNull Application app, @NotNull String deviceId, @NotNull String bytedanceAppId,
                              boolean debugMode, @NotNull AsrCallback listener, @NotNull String asrMode,
                              @Nullable AsrReporter reporter, @NotNull Retrofit retrofit);
}
