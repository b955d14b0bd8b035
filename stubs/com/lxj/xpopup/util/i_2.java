// Stand-in for XPopup's XPopupUtils under its shortened name com.lxj.xpopup.util.i_2, with the shortened
// members the app calls: B = app width, s = screen height, C = status bar height of a window,
// v = the height a window's decor view loses to the soft keyboard (0 when it is hidden).
package com.lxj.xpopup.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;

public class i_2 {
    private i_2() {
    }

    public static int B(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int s(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int C(Window window) {
        if (window == null) {
            return 0;
        }
        Rect frame = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(frame);
        if (frame.top > 0) {
            return frame.top;
        }
        int id = window.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? window.getContext().getResources().getDimensionPixelSize(id) : 0;
    }

    public static int v(Window window) {
        if (window == null) {
            return 0;
        }
        View decor = window.getDecorView();
        Rect frame = new Rect();
        decor.getWindowVisibleDisplayFrame(frame);
        int invisible = decor.getBottom() - frame.bottom;
        int navigation = navigationBarHeight(window);
        return invisible > navigation ? invisible - navigation : 0;
    }

    private static int navigationBarHeight(Window window) {
        int id = window.getContext().getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? window.getContext().getResources().getDimensionPixelSize(id) : 0;
    }
}
