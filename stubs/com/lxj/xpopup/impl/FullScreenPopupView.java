// Stand-in for XPopup's FullScreenPopupView (com.lxj.xpopup.impl): content that fills the whole window.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;

public class FullScreenPopupView extends BasePopupView {
    public FullScreenPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void positionContent() {
        LayoutParams params = (LayoutParams) contentFrame.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        contentFrame.setLayoutParams(params);
        View impl = getPopupImplView();
        if (impl != null) {
            ViewGroup.LayoutParams implParams = impl.getLayoutParams();
            implParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            implParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            impl.setLayoutParams(implParams);
        }
    }
}
