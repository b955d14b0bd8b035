// Stand-in for XPopup's entry class under its shortened name io.a_2; its Builder b_2 keeps the shortened
// member names the app calls and hands each one to com.lxj.xpopup.XPopup.Builder. Meanings, read from
// the callers: F atView, H autoFocusEditText, I autoOpenSoftInput, J borderRadius, O enableDrag,
// R hasNavigationBar, T hasShadowBg, W isCenterHorizontal, b0 isDestroyOnDismiss, e0 isLightNavigationBar,
// f0 isRequestFocus, i0 isTouchThrough, j0 isViewMode, n0 moveUpToKeyboard, o0 navigationBarColor,
// r0 offsetY, s0 popupAnimation, t0 popupHeight, u0 popupPosition, x0 setPopupCallback, y0 shadowBgColor,
// o asConfirm, r asCustom.
package io;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import no.j_2;

public class a_2 {
    private a_2() {
    }

    public static class b_2 {
        private final XPopup.Builder builder;

        public b_2(Context context) {
            builder = new XPopup.Builder(context);
        }

        public b_2 F(View view) { builder.atView(view); return this; }

        public b_2 H(boolean value) { builder.autoFocusEditText(value); return this; }

        public b_2 I(boolean value) { builder.autoOpenSoftInput(value); return this; }

        public b_2 J(float radius) { builder.borderRadius(radius); return this; }

        public b_2 J(int radius) { builder.borderRadius(radius); return this; }

        public b_2 O(boolean value) { builder.enableDrag(value); return this; }

        public b_2 R(boolean value) { builder.hasNavigationBar(value); return this; }

        public b_2 T(boolean value) { builder.hasShadowBg(value); return this; }

        public b_2 W(boolean value) { builder.isCenterHorizontal(value); return this; }

        public b_2 b0(boolean value) { builder.isDestroyOnDismiss(value); return this; }

        public b_2 e0(boolean value) { builder.isLightNavigationBar(value); return this; }

        public b_2 f0(boolean value) { builder.isRequestFocus(value); return this; }

        public b_2 i0(boolean value) { builder.isTouchThrough(value); return this; }

        public b_2 j0(boolean value) { builder.isViewMode(value); return this; }

        public b_2 n0(boolean value) { builder.moveUpToKeyboard(value); return this; }

        public b_2 o0(int color) { builder.navigationBarColor(color); return this; }

        public b_2 r0(int value) { builder.offsetY(value); return this; }

        public b_2 s0(PopupAnimation animation) { builder.popupAnimation(animation); return this; }

        public b_2 t0(int height) { builder.popupHeight(height); return this; }

        public b_2 u0(PopupPosition position) { builder.popupPosition(position); return this; }

        public b_2 x0(j_2 callback) { builder.setPopupCallback(callback); return this; }

        public b_2 y0(int color) { builder.shadowBgColor(color); return this; }

        public ConfirmPopupView o(CharSequence title, CharSequence content, CharSequence cancelBtnText,
                                  CharSequence confirmBtnText, OnConfirmListener confirmListener,
                                  no.a_2 cancelListener, boolean isHideCancel, int bindLayoutId) {
            return builder.asConfirm(title, content, cancelBtnText, confirmBtnText, confirmListener,
                    cancelListener, isHideCancel, bindLayoutId);
        }

        public BasePopupView r(BasePopupView popupView) {
            return builder.asCustom(popupView);
        }
    }
}
