package app.chat.session;

import e20.l_2;

import org.jetbrains.annotations.NotNull;

public interface SessionInfo {
    @NotNull String getTitle();

    @l_2
    String getDetail();

    /**
     * Default bodies as static methods taking the receiving instance as $this.
     */
    public final class DefaultImpls {
        @l_2
        public static String getTitle(@NotNull SessionInfo $this) {
            return null;
        }

        @NotNull
        public static String getDetail(@NotNull SessionInfo $this) {
            return "";
        }
    }
}
