/*
 * Gives bridge code the page's activity, context, lifecycle owner and extras, plus back handling:
 * by default a back press finishes the page, which releases it, and reports the press as handled.
 */
package com.ixvatia.core.react_native_bridge.delegate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;

import annotation.Nullable2;

import org.jetbrains.annotations.NotNull;

public interface ReactNativePageHost {
    void handleBackPressed();

    default boolean onBackPressed2() {
        return DefaultImpls.onBackPressed(this);
    }

    /**
     * Defaults to false unless a host overrides it.
     */
    default boolean isBackInterceptable() {
        return false;
    }

    default void finishPage() {
        release();
    }

    void release();

    @Nullable2
    Bundle getExtrasBundle();

    @NotNull
    LifecycleOwner getLifecycleOwner();

    @NotNull
    Activity getPageActivity();

    @NotNull
    Context getPageContext();

    public static final class DefaultImpls {
        /**
         * Always returns true after finishPage, so callers treat the press as consumed.
         */
        public static boolean onBackPressed(@NotNull ReactNativePageHost $this) {
            $this.finishPage();
            return true;
        }
    }

}
