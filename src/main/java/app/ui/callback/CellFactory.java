/*
 * Builds a Cell for a RefreshLayout, given the Context to create it with.
 */
package app.ui.callback;

import android.content.Context;

import androidx.annotation.NonNull;

import refresh.Cell;
import refresh.RefreshLayout;

public interface CellFactory {
    @NonNull
    Cell createCell(@NonNull Context context, @NonNull RefreshLayout refreshLayout);
}
