// Stand-in for XPopup's PopupInfo (com.lxj.xpopup.core): the settings an XPopup.Builder gathers for one
// popup. The app reads and writes three of its fields by their shortened names: c (dismiss on back
// press), r (dismiss on touch outside) and q (the callback).
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;

import no.j_2;

public class PopupInfo {
    /** Dismiss on back press. */
    public boolean c = true;
    /** Dismiss on a touch outside the content. */
    public boolean r = true;
    /** Lifecycle callback. */
    public j_2 q;

    public boolean autoDismiss = true;
    public boolean hasShadowBg = true;
    public int shadowBgColor = 0;
    public View atView;
    public PopupAnimation popupAnimation;
    public PopupAnimator customAnimator;
    public PopupPosition popupPosition;
    public int maxWidth;
    public int maxHeight;
    public int popupWidth;
    public int popupHeight;
    public int offsetX;
    public int offsetY;
    public float borderRadius;
    public int popupColor = 0;
    public boolean isCenterHorizontal;
    public boolean isDestroyOnDismiss;
    public boolean isViewMode;
    public boolean isRequestFocus = true;
    public boolean isDarkTheme;
    public boolean isLightNavigationBar;
    public int navigationBarColor = 0;
    public boolean hasNavigationBar = true;
    public boolean hasStatusBar = true;
    public boolean enableDrag = true;
    public boolean moveUpToKeyboard = true;
    public boolean autoOpenSoftInput;
    public boolean autoFocusEditText = true;
    public boolean isTouchThrough;
    public int animationDuration = 300;
}
