/*
 * Callback run when a RefreshLayout is detached, receiving that layout.
 */
package app.ui.callback;

import androidx.annotation.NonNull;

import refresh.RefreshLayout;

public interface DetachListener {
    void onDetached(@NonNull RefreshLayout refreshLayout);
}
