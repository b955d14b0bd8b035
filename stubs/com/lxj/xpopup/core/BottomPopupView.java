// Stand-in for XPopup's BottomPopupView (com.lxj.xpopup.core): a full-width sheet at the bottom of the
// window that slides up; the builder's popup colour and border radius give it rounded top corners.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.enums.PopupAnimation;

/**
 * This stub ignores enableDrag and only slides the sheet with a translation animation, unlike
 * XPopup, whose bottom popup can be dragged down to dismiss it when dragging is enabled.
 */
public class BottomPopupView extends BasePopupView {
    public BottomPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void positionContent() {
        LayoutParams params = (LayoutParams) contentFrame.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        contentFrame.setLayoutParams(params);
        if (a_5.popupColor != 0 || a_5.borderRadius > 0) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(a_5.popupColor != 0 ? a_5.popupColor : (a_5.isDarkTheme ? Color.BLACK : Color.WHITE));
            float r = a_5.borderRadius;
            background.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
            contentFrame.setBackground(background);
            contentFrame.setClipToOutline(true);
        }
    }

    @Override
    public PopupAnimator getPopupAnimator() {
        PopupAnimation animation = a_5.popupAnimation;
        if (animation == PopupAnimation.NoAnimation || animation == PopupAnimation.RealNoAnimation) {
            return null;
        }
        if (animation != null && animation != PopupAnimation.TranslateFromBottom) {
            return super.getPopupAnimator();
        }
        return new PopupAnimator(contentFrame, getAnimationDuration()) {
            @Override
            public void initAnimator() {
                targetView.setTranslationY(screenHeight());
            }

            @Override
            public void animateShow() {
                targetView.post(() -> {
                    targetView.setTranslationY(targetView.getHeight() > 0 ? targetView.getHeight() : screenHeight());
                    targetView.animate().translationY(0f).setDuration(animationDuration).start();
                });
            }

            @Override
            public void animateDismiss() {
                targetView.animate().translationY(targetView.getHeight()).setDuration(animationDuration).start();
            }
        };
    }
}
