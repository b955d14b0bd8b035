// Stand-in for XPopup's XPopupUtils under the shortened name com.lxj.xpopup.util.i (a second short name
// the app imports): v = the height a window loses to the soft keyboard, as in i_2.
package com.lxj.xpopup.util;

import android.view.Window;

public class i {
    private i() {
    }

    public static int v(Window window) {
        return i_2.v(window);
    }
}
