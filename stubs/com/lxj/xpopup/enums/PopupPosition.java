// Stand-in for XPopup's PopupPosition enum (com.lxj.xpopup.enums); the app also names it lo.d.
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Left, Right, Top, Bottom
}
