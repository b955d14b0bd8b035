// Stand-in for APMInsight's main-looper printer (com.bytedance.apm.common.utility, shortened e), which
// is not served here: e() sets one printer on the main looper, c(printer) adds a printer it hands each
// of the looper's lines on to.
package com.bytedance.apm.common.utility;

import android.os.Looper;
import android.util.Printer;

import java.util.concurrent.CopyOnWriteArrayList;

public class e {

    private static final CopyOnWriteArrayList<Printer> printers = new CopyOnWriteArrayList<>();
    private static volatile boolean installed;

    public static synchronized void e() {
        if (installed) {
            return;
        }
        installed = true;
        Looper.getMainLooper().setMessageLogging(line -> {
            for (Printer printer : printers) {
                printer.println(line);
            }
        });
    }

    public static void c(Printer printer) {
        if (printer != null && !printers.contains(printer)) {
            printers.add(printer);
        }
    }
}
