/*
 * Callback told that a RefreshLayout's state has changed.
 */
package app.ui.callback;

import androidx.annotation.NonNull;

import refresh.RefreshLayout;

public interface StateListener {
    void onStateChanged(@NonNull RefreshLayout refreshLayout);
}
