// Stand-in for XPopup's PositionPopupView (com.lxj.xpopup.core): content pinned to the top centre of the
// window, moved by the builder's offsets; the popup itself sets margins on its content.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.NonNull;

public class PositionPopupView extends BasePopupView {
    public PositionPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void positionContent() {
        LayoutParams params = (LayoutParams) contentFrame.getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        contentFrame.setTranslationX(a_5.offsetX);
        contentFrame.setTranslationY(a_5.offsetY);
        contentFrame.setLayoutParams(params);
    }
}
