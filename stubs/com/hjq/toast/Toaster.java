// Stand-in for Toaster (com.hjq.toast.Toaster): shows a Toast whose view comes from the configured style,
// replacing the toast still on screen.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.style.BlackToastStyle;

public final class Toaster {
    private static Application application;
    private static BlackToastStyle style = new BlackToastStyle();
    private static Toast current;

    private Toaster() {
    }

    public static void init(Application app) {
        application = app;
    }

    /**
     * Accepts only a BlackToastStyle or a subclass of it, where the library's setStyle takes any
     * IToastStyle.
     */
    public static void setStyle(BlackToastStyle value) {
        style = value;
    }

    public static void show(CharSequence text) {
        showShort(text);
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(int stringId) {
        if (application != null) {
            showShort(application.getString(stringId));
        }
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showLong(int stringId) {
        if (application != null) {
            showLong(application.getString(stringId));
        }
    }

    private static void show(CharSequence text, int duration) {
        if (application == null || text == null || text.length() == 0) {
            return;
        }
        Runnable task = () -> {
            if (current != null) {
                current.cancel();
            }
            Toast toast = new Toast(application);
            View view = style.createView(application);
            TextView message = view.findViewById(android.R.id.message);
            if (message == null && view instanceof TextView) {
                message = (TextView) view;
            }
            if (message != null) {
                message.setText(text);
            }
            toast.setView(view);
            toast.setDuration(duration);
            toast.setGravity(style.getGravity(), style.getXOffset(), style.getYOffset());
            toast.show();
            current = toast;
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
