// Stand-in for SmartRefreshLayout's RefreshFooter (com.scwang.smart.refresh.layout.api) under the
// shortened name the app imports, refresh.Cell: a footer view told when loading starts and ends.
package refresh;

import android.view.View;

import vr.RefreshState;

public interface Cell {
    View getView();

    void onStateChanged(RefreshLayout layout, RefreshState state, boolean noMoreData);
}
