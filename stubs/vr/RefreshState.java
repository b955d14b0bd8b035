// Stand-in for SmartRefreshLayout's RefreshState (com.scwang.smart.refresh.layout.constant) under the
// shortened name the app imports, vr.RefreshState, with shortened entries: a = None, l = Refreshing,
// m = Loading (the entry the app compares with).
package vr;

public enum RefreshState {
    a,
    l,
    m;

    public boolean isRefreshing() {
        return this == l;
    }

    public boolean isLoading() {
        return this == m;
    }
}
