/*
 * Drives a ProgressBar from load progress: values below 100 animate the bar in 300 ms, and the
 * first value of 100 or more fades it out over 1500 ms while filling it, then hides and resets it.
 * The progressCompleted flag blocks a second finish fade until the first ends; show makes the bar
 * visible again.
 */
package com.ixvatia.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

/**
 * 进度条控制器，自动管理进度条状态和动画
 */
public class ProgressBarController {
    public ProgressBar progressBar;
    /**
     * Set true when the finish fade starts and cleared only in that fade's end listener.
     */
    public boolean progressCompleted = false;
    
    public ProgressBarController(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public static ProgressBar getProgressBar(ProgressBarController controller) {
        return controller.progressBar;
    }

    public static boolean setProgressCompleted(ProgressBarController controller, boolean completed) {
        controller.progressCompleted = completed;
        return completed;
    }
    
    public void setProgress2(int progress) {
        int current = progressBar.getProgress();
        
        // current is read before the bar is set to the new value, so the fade fills from the
        // previous position.
        if (progress >= 100 && !progressCompleted) {
            progressCompleted = true;
            // 确保进度条设置为100%
            progressBar.setProgress(progress);
            // 启动完成并隐藏动画
            animateCompleteAndHide(current);
        } else {
            // Also reached for values of 100 or more while a finish fade is running, which then
            // animate toward that value.
            animateProgress(progress, current);
        }
    }
    
    public void show() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setAlpha(1f);
    }

    public final void animateCompleteAndHide(int currentProgress) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(progressBar, "alpha", 1f, 0f);
        animator.setDuration(1500); // 动画时长1500ms
        animator.setInterpolator(new DecelerateInterpolator());
        
        // 在自定义渲染中模拟进度
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // For current 40, halfway through the fade the bar shows 40 + 60 * 0.5 = 70.
                int additionalProgress = 100 - currentProgress;
                getProgressBar(ProgressBarController.this).setProgress((int) (currentProgress + additionalProgress * fraction));
            }
        });
        
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 重置状态
                getProgressBar(ProgressBarController.this).setProgress(0);
                getProgressBar(ProgressBarController.this).setVisibility(View.GONE);
                // 重置标志以准备下一次加载
                progressCompleted = false;
            }
        });
        animator.start();
    }
    
    public final void animateProgress(int progress, int current) {
        ObjectAnimator progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", current, progress);
        progressAnimator.setDuration(300);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
    }
}
