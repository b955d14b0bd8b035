package yx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps the audio of one recognition (start, read, stop) and reports its result with it.
 */
public interface AsrReporter {

    void start(@Nullable String extension);

    void stop();

    void read(@NotNull byte[] buffer, int bytesRead);

    void reportResult(boolean isSuc, @Nullable String result, long reqDuration, @NotNull String errorCode,
                      @NotNull String errorMsg, @NotNull String provider);
}
