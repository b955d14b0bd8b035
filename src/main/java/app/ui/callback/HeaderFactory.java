/*
 * Builds a Header for a RefreshLayout, given the Context to create it with.
 */
package app.ui.callback;

import android.content.Context;

import androidx.annotation.NonNull;

import refresh.Header;
import refresh.RefreshLayout;

public interface HeaderFactory {
    @NonNull
    Header createHeader(@NonNull Context context, @NonNull RefreshLayout refreshLayout);
}
