/*
 * Measures the time from an activity's onActivityCreated callback until a view mapped to that
 * activity class is visible with nonzero width. startTracking records the start time, looks up the
 * view id, and registers a global-layout listener on the decor view, plus a timeout that
 * unregisters it after thresholdMs. The first qualifying layout removes both and reports the
 * duration. onActivityLeave cancels any pending measurement. The listener, task, start time and
 * class name are single fields, so tracking a new activity replaces the references held for the
 * previous one.
 */
package app.trace2;

import tracing.RecordEvent;
import tracing.TraceRecorder;
import tracing.TraceSpan;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

import lifecycle.ActivityLifecycleListener;
import layout.ViewIdResolver;
import analytics.Analytics;
import event.ViewShowEvent;

import java.lang.ref.WeakReference;

/**
 * 统计 Activity onCreate 至指定 View 显示到屏幕上的耗时
 */
public class ActivityLaunchTracker implements ActivityLifecycleListener {

    /**
     * 计时超时时间
     */
    public long thresholdMs;
    /**
     * 秒表计时起点
     */
    public long startTime = -1;
    /**
     * 标记是否使用该功能
     */
    public boolean enabled;
    /**
     * 处理与时间有关的操作
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 用于区分具体是哪个Activity走到了这里
     */
    public String className;
    /**
     * 监听Activity根布局的重新布局事件
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * 计时超时任务
     */
    public Runnable timeoutTask;


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (!enabled) return;
        try {
            // Exceptions from the lookup or registration are swallowed so tracking cannot
            // interrupt activity creation.
            startTracking(activity);
        } catch (Exception exception) {
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final void startTracking(Activity activity) {
        // 设置秒表起点为 Activity onCreate 执行的时间
        startTime = System.currentTimeMillis();
        className = activity.getClass().getCanonicalName();
        Integer viewId = ViewIdResolver.resolve(className);
        // Activities without a mapped view id are not tracked, though startTime and className have
        // already been overwritten.
        if (viewId == null) return;
        // A weak reference lets the pending listener and timeout run without keeping the window's
        // view tree reachable.
        WeakReference<View> deView = new WeakReference<>(activity.getWindow().getDecorView());
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (deView.get() == null) return;
                View contentView = deView.get().findViewById(viewId);
                if (contentView != null && contentView.getVisibility() == View.VISIBLE) {
                    // A width above zero means the view has been measured and laid out, not just
                    // added to the hierarchy.
                    if (contentView.getWidth() > 0) {
                        ViewTreeObserver viewTreeObserver = deView.get().getViewTreeObserver();
                        if (viewTreeObserver.isAlive() && layoutListener != null) {
                            viewTreeObserver.removeOnGlobalLayoutListener(layoutListener);
                        }
                        if (timeoutTask != null) {
                            handler.removeCallbacks(timeoutTask);
                            timeoutTask = null;
                        }
                        layoutListener = null;
                        // startTime is zeroed after a measurement and by onActivityLeave, so each
                        // start yields at most one event.
                        if (startTime > 0) {
                            long endTime = System.currentTimeMillis();
                            long timeDuration = endTime - startTime;
                            startTime = 0;
                            // Example: with thresholdMs 3000 and a start at 1000, an end at 1800
                            // gives 800, which is reported; durations of 3000 or more, or of 0,
                            // are dropped.
                            if (timeDuration < thresholdMs && timeDuration > 0) {
                                String finalClassName = className;
                                // 访问最近的trace，若属于当前Activity则记录其结束时间
                                TraceSpan span = TraceRecorder.recentSpans.peekLast();
                                // Only the most recent span is checked, and its end is set only
                                // when its name equals this activity's class name.
                                if (span != null && TextUtils.equals(finalClassName, span.name)) {
                                    span.endTime = endTime;
                                    Analytics.instance.eventBus.post(new RecordEvent());
                                }
                                Analytics.instance.eventBus.post(new ViewShowEvent("activityOnCreateToViewShow", timeDuration, className));
                            }
                        }
                    }
                }
            }
        };
        deView.get().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        timeoutTask = new Runnable() {
            @Override
            public void run() {
                // Removes the listener but leaves layoutListener set and startTime unchanged, so a
                // later layout can no longer report.
                if (layoutListener != null && deView.get() != null) {
                    deView.get().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                }
            }
        };
        // The timeout and the reporting range share thresholdMs, so no duration at or above the
        // threshold is ever reported.
        handler.postDelayed(timeoutTask, thresholdMs);
    }

    @Override
    @TargetApi (Build.VERSION_CODES.JELLY_BEAN)
    public void onActivityLeave(Activity activity) {
        // 离开时，标记为不可计时状态
        startTime = 0;
        try {
            if (layoutListener != null) {
                // The listener is removed from the leaving activity's decor view, which is the
                // view it was added to only when that same activity is the one being tracked.
                activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                layoutListener = null;
            }
            if (timeoutTask != null) {
                handler.removeCallbacks(timeoutTask);
                timeoutTask = null;
            }
        } catch (Exception exception) {
        }
    }

    @Override
    public void onActivityShown(Activity activity) {
    }

    @Override
    public void onActivityHidden(Activity activity) {
    }

    @Override
    public void onActivityRemoved(Activity activity) {
    }

    @Override
    public void onFragmentChanged(Activity activity, Fragment fragment) {
    }
}
