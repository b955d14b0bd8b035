// Stand-in for XPopup's AttachPopupView (com.lxj.xpopup.core): content placed next to the builder's atView,
// below it, or above it when the position says Top or there is no room below. Shortened names the app
// uses: U() = isShowUpToTarget(), z = isShowLeft.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.ScaleAlphaAnimator;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;

public class AttachPopupView extends BasePopupView {
    /** The popup is aligned to the anchor's left edge (the anchor is in the left half). */
    public boolean isShowLeft;
    /** isShowLeft, shortened. */
    public boolean z;
    private boolean showUp;
    /** The anchor's bounds in screen coordinates, as last measured. */
    protected final Rect anchorRect = new Rect();

    public AttachPopupView(@NonNull Context context) {
        super(context);
    }

    public boolean isShowUpToTarget() {
        return U();
    }

    /** isShowUpToTarget, shortened: whether the content goes above the anchor. */
    public boolean U() {
        return showUp;
    }

    @Override
    protected void positionContent() {
        LayoutParams params = (LayoutParams) contentFrame.getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.START;
        contentFrame.setLayoutParams(params);
        place(0, 0);
        // The window may not start at the screen's origin: correct by its real position once laid out.
        post(() -> {
            int[] self = new int[2];
            getLocationOnScreen(self);
            place(self[0], self[1]);
        });
    }

    private void place(int originX, int originY) {
        View anchor = a_5.atView;
        int screenW = getWidth() > 0 ? getWidth() : screenWidth();
        int screenH = getHeight() > 0 ? getHeight() : screenHeight();
        if (anchor != null) {
            int[] loc = new int[2];
            anchor.getLocationOnScreen(loc);
            anchorRect.set(loc[0] - originX, loc[1] - originY,
                    loc[0] - originX + anchor.getWidth(), loc[1] - originY + anchor.getHeight());
        } else {
            anchorRect.set(screenW / 2, screenH / 2, screenW / 2, screenH / 2);
        }
        contentFrame.measure(
                View.MeasureSpec.makeMeasureSpec(screenW, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screenH, View.MeasureSpec.AT_MOST));
        int w = contentFrame.getMeasuredWidth();
        int h = contentFrame.getMeasuredHeight();
        isShowLeft = anchorRect.centerX() < screenW / 2;
        z = isShowLeft;
        PopupPosition position = a_5.popupPosition;
        if (position == PopupPosition.Top) {
            showUp = true;
        } else if (position == PopupPosition.Bottom) {
            showUp = false;
        } else {
            showUp = anchorRect.bottom + a_5.offsetY + h > screenH && anchorRect.top - a_5.offsetY - h >= 0;
        }
        boolean up = U();
        int x;
        if (a_5.isCenterHorizontal) {
            x = anchorRect.centerX() - w / 2;
        } else if (isShowLeft) {
            x = anchorRect.left + a_5.offsetX;
        } else {
            x = anchorRect.right - w - a_5.offsetX;
        }
        x = Math.max(0, Math.min(x, screenW - w));
        int y = up ? anchorRect.top - h - a_5.offsetY : anchorRect.bottom + a_5.offsetY;
        y = Math.max(0, Math.min(y, screenH - h));
        contentFrame.setTranslationX(x);
        contentFrame.setTranslationY(y);
        onPlaced(x, y, w, h);
    }

    /** Called after the content is placed at (x, y) with size (w, h). */
    protected void onPlaced(int x, int y, int w, int h) {
    }

    @Override
    public PopupAnimator getPopupAnimator() {
        if (a_5.popupAnimation != null) {
            return super.getPopupAnimator();
        }
        PopupAnimation animation = U()
                ? (isShowLeft ? PopupAnimation.ScaleAlphaFromLeftBottom : PopupAnimation.ScaleAlphaFromRightBottom)
                : (isShowLeft ? PopupAnimation.ScaleAlphaFromLeftTop : PopupAnimation.ScaleAlphaFromRightTop);
        return new ScaleAlphaAnimator(contentFrame, getAnimationDuration(), animation);
    }
}
