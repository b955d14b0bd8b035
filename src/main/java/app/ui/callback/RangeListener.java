/*
 * Callback for a RefreshLayout moving from one RefreshState to another, receiving the layout and
 * the old and new states, restricted to library and subclass use.
 */
package app.ui.callback;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import refresh.RefreshLayout;

import vr.RefreshState;

public interface RangeListener {
    /**
     * 状态发生变化
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onRangeChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
