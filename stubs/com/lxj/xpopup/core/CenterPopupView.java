// Stand-in for XPopup's CenterPopupView (com.lxj.xpopup.core): content in the middle of the window, or at
// the top or bottom when the popup position says so; scales in from the centre.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.ScaleAlphaAnimator;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void positionContent() {
        LayoutParams params = (LayoutParams) contentFrame.getLayoutParams();
        PopupPosition position = a_5.popupPosition;
        int vertical = position == PopupPosition.Top ? Gravity.TOP
                : position == PopupPosition.Bottom ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL;
        params.gravity = Gravity.CENTER_HORIZONTAL | vertical;
        contentFrame.setTranslationX(a_5.offsetX);
        contentFrame.setTranslationY(a_5.offsetY);
        contentFrame.setLayoutParams(params);
    }

    @Override
    public PopupAnimator getPopupAnimator() {
        if (a_5.popupAnimation == null) {
            return new ScaleAlphaAnimator(contentFrame, getAnimationDuration(), PopupAnimation.ScaleAlphaFromCenter);
        }
        return super.getPopupAnimator();
    }
}
