// Stand-in for SmartRefreshLayout's RefreshLayout API interface (com.scwang.smart.refresh.layout.api) under
// the shortened package the app imports, refresh.RefreshLayout: what listeners receive.
package refresh;

import android.view.ViewGroup;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import vr.RefreshState;

/**
 * This stub declares only some of the methods of SmartRefreshLayout's RefreshLayout interface; the
 * library's interface has many more, such as the delayed finishRefresh(int).
 */
public interface RefreshLayout {
    ViewGroup getLayout();

    RefreshState getState();

    boolean isRefreshing();

    boolean isLoading();

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setFooterHeight(float dp);

    boolean autoRefresh();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMoreWithNoMoreData();

    RefreshLayout closeHeaderOrFooter();

    RefreshLayout setNoMoreData(boolean noMoreData);

    RefreshLayout resetNoMoreData();
}
