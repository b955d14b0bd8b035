/*
 * Opens a URL within a Context, either directly or through openAsync, whose returned object may be
 * null.
 */
package app.navigation;

import android.content.Context;

import annotation.Nullable2;

import org.jetbrains.annotations.NotNull;

public interface Navigator {

    void open(@NotNull Context scope, @NotNull String url);


    @Nullable2
    Object openAsync(@NotNull Context scope, @NotNull String url);


}
