// Stand-in for SmartRefreshLayout's ClassicsFooter (com.scwang.smart.refresh.footer): a footer row with a
// progress indicator and a title saying the list is loading, and a second line (mLastTime) shown once
// there is no more data.
package com.scwang.smart.refresh.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import refresh.Cell;
import refresh.RefreshLayout;
import vr.RefreshState;

public class ClassicsFooter extends RelativeLayout implements Cell {
    protected TextView mTitleText;
    protected View mProgressView;
    protected TextView mLastTime;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        setMinimumHeight((int) (60 * getResources().getDisplayMetrics().density));

        mTitleText = new TextView(context);
        mTitleText.setId(View.generateViewId());
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The title text stays fixed and only its visibility changes with the state;
        // SmartRefreshLayout's ClassicsFooter changes the title text for each refresh state (pull,
        // release, loading) and shows its no-more-data text in the title itself rather than in a
        // second view.
        mTitleText.setText("正在加载...");
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitleText, titleParams);

        mProgressView = new ProgressBar(context);
        LayoutParams progressParams = new LayoutParams(size, size);
        progressParams.addRule(CENTER_VERTICAL);
        progressParams.addRule(LEFT_OF, mTitleText.getId());
        progressParams.addRule(START_OF, mTitleText.getId());
        progressParams.rightMargin = size / 2;
        addView(mProgressView, progressParams);

        mLastTime = new TextView(context);
        mLastTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mLastTime.setGravity(Gravity.CENTER);
        mLastTime.setText("没有更多数据了");
        mLastTime.setVisibility(GONE);
        LayoutParams lastParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lastParams.addRule(CENTER_VERTICAL);
        lastParams.addRule(LEFT_OF, mTitleText.getId());
        lastParams.addRule(START_OF, mTitleText.getId());
        addView(mLastTime, lastParams);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState state, boolean noMoreData) {
        boolean loading = state == RefreshState.m;
        mLastTime.setVisibility(noMoreData && !loading ? VISIBLE : GONE);
        if (mTitleText.getVisibility() != GONE || mProgressView.getVisibility() != GONE) {
            mTitleText.setVisibility(loading ? VISIBLE : INVISIBLE);
            mProgressView.setVisibility(loading ? VISIBLE : INVISIBLE);
        }
    }
}
