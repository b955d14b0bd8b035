// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh.layout.SmartRefreshLayout), written from the
// app's callers: a layout hosting one content view (plus an optional header/footer child). Pulling the
// content down past its top starts a refresh, pulling it up past its end (or, with auto load-more, scrolling
// to the end) starts a load-more; both call the app's listeners until it finishes them.
// Shortened members the app calls: B = closeHeaderOrFooter, D = isRefreshing, K = autoRefresh,
// R = finishLoadMore, S = setFooterHeight (dp), a = setNoMoreData, b = setEnableAutoLoadMore, f0 = setEnableRefresh,
// g0 = setEnableOverScrollDrag, k0 = setOnLoadMoreListener, l0 = setEnableLoadMore, o0 = setOnRefreshListener.
package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import refresh.Cell;
import refresh.Header;
import refresh.RefreshLayout;
import vr.RefreshState;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private View content;
    private Header header;
    private Cell footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private RefreshState state = RefreshState.a;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean enableOverScrollDrag = true;
    private boolean noMoreData;
    private final int touchSlop;
    private final float triggerDistance;
    private float downY;
    private int dragDirection; // 1 = pulling down (refresh), -1 = pulling up (load more)

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * getResources().getDisplayMetrics().density;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof Cell) {
            footer = (Cell) child;
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            params.gravity = Gravity.BOTTOM;
            child.setVisibility(GONE);
        } else if (child instanceof Header) {
            header = (Header) child;
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            params.gravity = Gravity.TOP;
            child.setVisibility(GONE);
        } else if (content == null) {
            content = child;
            // a RecyclerView reports every layout as a scroll by (0, 0): only a real scroll reaches the end
            content.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
                if (y != oldY) {
                    checkAutoLoadMore();
                }
            });
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == content) {
            content = null;
        } else if (footer != null && child == footer.getView()) {
            footer = null;
        } else if (header != null && child == header.getView()) {
            header = null;
        }
    }

    // ---- gestures ----

    private boolean canPullDown() {
        return enableRefresh && refreshListener != null && state == RefreshState.a
                && content != null && !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return enableLoadMore && !noMoreData && state == RefreshState.a
                && content != null && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (dy > touchSlop && canPullDown()) {
                    dragDirection = 1;
                } else if (dy < -touchSlop && canPullUp() && enableOverScrollDrag) {
                    dragDirection = -1;
                }
                return dragDirection != 0;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragDirection == 0 || content == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float offset = (event.getY() - downY) / 2f;
                offset = dragDirection > 0 ? Math.max(0f, offset) : Math.min(0f, offset);
                content.setTranslationY(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float pulled = Math.abs(content.getTranslationY());
                int direction = dragDirection;
                dragDirection = 0;
                content.animate().translationY(0f).setDuration(200).start();
                if (event.getActionMasked() == MotionEvent.ACTION_UP && pulled >= triggerDistance) {
                    if (direction > 0) {
                        startRefresh();
                    } else {
                        startLoadMore();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void checkAutoLoadMore() {
        if (enableAutoLoadMore && loadMoreListener != null && canPullUp()) {
            startLoadMore();
        }
    }

    private void setState(RefreshState newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.getView().setVisibility(newState == RefreshState.l ? VISIBLE : GONE);
            header.onStateChanged(this, newState);
        }
        if (footer != null) {
            footer.getView().setVisibility(newState == RefreshState.m || noMoreData ? VISIBLE : GONE);
            footer.onStateChanged(this, newState, noMoreData);
        }
    }

    private void startRefresh() {
        setState(RefreshState.l);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.m);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        } else {
            setState(RefreshState.a);
        }
    }

    // ---- RefreshLayout ----

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    public boolean isRefreshing() {
        return state == RefreshState.l;
    }

    @Override
    public boolean isLoading() {
        return state == RefreshState.m;
    }

    /** isRefreshing, shortened. */
    public boolean D() {
        return isRefreshing();
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout f0(boolean enabled) {
        return setEnableRefresh(enabled);
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout l0(boolean enabled) {
        return setEnableLoadMore(enabled);
    }

    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout b(boolean enabled) {
        return setEnableAutoLoadMore(enabled);
    }

    public SmartRefreshLayout setEnableOverScrollDrag(boolean enabled) {
        enableOverScrollDrag = enabled;
        return this;
    }

    public SmartRefreshLayout g0(boolean enabled) {
        return setEnableOverScrollDrag(enabled);
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout o0(OnRefreshListener listener) {
        return setOnRefreshListener(listener);
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout k0(OnLoadMoreListener listener) {
        return setOnLoadMoreListener(listener);
    }

    @Override
    public SmartRefreshLayout setFooterHeight(float dp) {
        if (footer != null) {
            ViewGroup.LayoutParams params = footer.getView().getLayoutParams();
            params.height = (int) (dp * getResources().getDisplayMetrics().density);
            footer.getView().setLayoutParams(params);
        }
        return this;
    }

    public SmartRefreshLayout setFooterHeight(int dp) {
        return setFooterHeight((float) dp);
    }

    public SmartRefreshLayout S(int dp) {
        return setFooterHeight((float) dp);
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || state != RefreshState.a) {
            return false;
        }
        startRefresh();
        return true;
    }

    /** autoRefresh, shortened. */
    public boolean K() {
        return autoRefresh();
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (state == RefreshState.l) {
            setState(RefreshState.a);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (state == RefreshState.m) {
            setState(RefreshState.a);
        }
        return this;
    }

    /** finishLoadMore, shortened. */
    public SmartRefreshLayout R() {
        return finishLoadMore();
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        if (state == RefreshState.m) {
            setState(RefreshState.a);
        } else if (footer != null) {
            footer.getView().setVisibility(VISIBLE);
            footer.onStateChanged(this, state, true);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout closeHeaderOrFooter() {
        if (state == RefreshState.l) {
            finishRefresh();
        } else if (state == RefreshState.m) {
            finishLoadMore();
        }
        return this;
    }

    /** closeHeaderOrFooter, shortened. */
    public SmartRefreshLayout B() {
        return closeHeaderOrFooter();
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean value) {
        noMoreData = value;
        if (footer != null) {
            footer.getView().setVisibility(state == RefreshState.m || noMoreData ? VISIBLE : GONE);
            footer.onStateChanged(this, state, noMoreData);
        }
        return this;
    }

    /** setNoMoreData, shortened. */
    public SmartRefreshLayout a(boolean value) {
        return setNoMoreData(value);
    }

    @Override
    public SmartRefreshLayout resetNoMoreData() {
        return setNoMoreData(false);
    }
}
