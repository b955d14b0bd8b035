// Stand-in for XPopup's ScaleAlphaAnimator (com.lxj.xpopup.animator): scales and fades the content from
// the corner or centre that the PopupAnimation names.
package com.lxj.xpopup.animator;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.lxj.xpopup.enums.PopupAnimation;

public class ScaleAlphaAnimator extends PopupAnimator {
    private final PopupAnimation popupAnimation;

    public ScaleAlphaAnimator(View target, int animationDuration, PopupAnimation popupAnimation) {
        super(target, animationDuration);
        this.popupAnimation = popupAnimation;
    }

    @Override
    public void initAnimator() {
        targetView.setAlpha(0f);
        targetView.setScaleX(0f);
        targetView.setScaleY(0f);
        targetView.post(this::applyPivot);
    }

    private void applyPivot() {
        int w = targetView.getMeasuredWidth();
        int h = targetView.getMeasuredHeight();
        switch (popupAnimation) {
            case ScaleAlphaFromLeftTop:
                targetView.setPivotX(0f);
                targetView.setPivotY(0f);
                break;
            case ScaleAlphaFromRightTop:
                targetView.setPivotX(w);
                targetView.setPivotY(0f);
                break;
            case ScaleAlphaFromLeftBottom:
                targetView.setPivotX(0f);
                targetView.setPivotY(h);
                break;
            case ScaleAlphaFromRightBottom:
                targetView.setPivotX(w);
                targetView.setPivotY(h);
                break;
            default:
                targetView.setPivotX(w / 2f);
                targetView.setPivotY(h / 2f);
                break;
        }
    }

    @Override
    public void animateShow() {
        targetView.post(() -> {
            applyPivot();
            targetView.animate().scaleX(1f).scaleY(1f).alpha(1f)
                    .setDuration(animationDuration)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        });
    }

    @Override
    public void animateDismiss() {
        targetView.animate().scaleX(0f).scaleY(0f).alpha(0f)
                .setDuration(animationDuration)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }
}
