/*
 * Supplies a title and an optional detail for a session. The default bodies in DefaultImpls return
 * an empty string for both values.
 */
package app.chat.session;

import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

public interface SessionInfo {
    @NotNull String getTitle();

    @Nullable
    String getDetail();

    public final class DefaultImpls {
        @NotNull
        public static String getTitle(@NotNull SessionInfo $this) {
            return "";
        }

        @NotNull
        public static String getDetail(@NotNull SessionInfo $this) {
            return "";
        }
    }
}
