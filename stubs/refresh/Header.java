// Stand-in for SmartRefreshLayout's RefreshHeader (com.scwang.smart.refresh.layout.api) under the
// shortened name the app imports, refresh.Header: a header view told when refreshing starts and ends.
package refresh;

import android.view.View;

import vr.RefreshState;

public interface Header {
    View getView();

    void onStateChanged(RefreshLayout layout, RefreshState state);
}
