// Stand-in for XPopup's PopupAnimation enum (com.lxj.xpopup.enums), with the values the app names.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    NoAnimation,
    RealNoAnimation,
    ScaleAlphaFromCenter,
    ScaleAlphaFromLeftTop,
    ScaleAlphaFromRightTop,
    ScaleAlphaFromLeftBottom,
    ScaleAlphaFromRightBottom,
    TranslateFromBottom
}
