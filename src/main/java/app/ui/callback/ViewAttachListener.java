/*
 * Callback for attaching to a RefreshLayout, given the Context to use.
 */
package app.ui.callback;

import android.content.Context;

import androidx.annotation.NonNull;

import refresh.RefreshLayout;

public interface ViewAttachListener {
    void onAttach(@NonNull Context context, @NonNull RefreshLayout refreshLayout);
}
