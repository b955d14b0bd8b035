/*
 * Declares navigation from a Context using a layout id and an origin string.
 */
package com.ixvatia.router.chat;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public interface Navigator {

    void navigate(@NotNull Context context, int layoutId, @NotNull String from);
}
