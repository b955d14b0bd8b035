/*
 * Declares the contract for a channel environment: config lookup by key, with a default, from a
 * cache or as JSON; channel and environment identity; state flags; and activity-bound steps to
 * preload, launch and open the environment into a container. DefaultImpls adds a static openEnv
 * that fills in an omitted observeBusinessSetChanges flag before forwarding to the instance
 * method.
 */
package app.debug;

import android.content.Context;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public interface ChannelEnvironment {
    @Nullable
    Object getConfig(@NotNull String key);

    @Nullable
    JSONObject getJsonConfig();

    @NotNull
    String getChannelName();

    @NotNull
    String getChannelKey();

    @Nullable
    String getString(@NotNull Context context, @NotNull String key);

    @Nullable <T> T getOrDefault(@NotNull String key, T defaultValue);

    boolean isSupported();

    boolean isReady();

    boolean isLaunched();

    boolean isRunning();

    @Nullable <T> T getCachedValue(@NotNull String key, T value);

    @NotNull
    String getEnvName();

    @NotNull
    Object getEnvConfig();

    boolean isEnvEnabled();

    void preloadEnv(@NotNull AppCompatActivity activity, boolean initialize);

    void launchEnv(@NotNull AppCompatActivity activity, boolean loadPrimitive);

    void openEnv(@NotNull AppCompatActivity activity, boolean selfOnly, @NotNull ViewGroup container, boolean observeBusinessSetChanges);


    final class DefaultImpls {
        /**
         * The mask marks which arguments were omitted. A non-null trailing object is rejected
         * outright rather than ignored.
         */
        public static void openEnv(ChannelEnvironment environment, AppCompatActivity activity, boolean selfOnly, ViewGroup container, boolean observeBusinessSetChanges, int mask, Object object) {
            if (object != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openEnv");
            }
            // The bit with value 8 stands for the fourth parameter. For example, mask 8 with true
            // passed in still forwards false, while mask 0 forwards the caller's value unchanged.
            if ((mask & 8) != 0) {
                observeBusinessSetChanges = false;
            }

            environment.openEnv(activity, selfOnly, container, observeBusinessSetChanges);
        }
    }

}
