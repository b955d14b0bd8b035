/*
 * Turns looper log lines into begin and end events for observers. A Printer sorts each line by its
 * first character, '>' for begin and '<' for end, and dispatch fans the event out to one active
 * observer and a set of registered ones. install runs its body once, guarded by the volatile flag,
 * and hands the printer to an external utility. On begin the active observer is told before the
 * set, and on end after it, so the active observer's section encloses the others.
 */
package app.looper;

import android.text.TextUtils;
import android.util.Printer;

import app.observer.LooperObserver;

import java.util.concurrent.CopyOnWriteArraySet;

public class LooperMonitor {

    public static volatile boolean installed = false;

    public static Printer printer;
    public static LooperObserver activeListener;
    /**
     * Copy-on-write set, so observers can be added or removed while dispatch iterates over it.
     */
    public static final CopyOnWriteArraySet<LooperObserver> listeners = new CopyOnWriteArraySet<>();

    public static void install() {
        if (installed) {
            return;
        }
        installed = true;
        printer = new Printer() {
            @Override
            public void println(String s) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                // Lines starting with any other character are ignored.
                if (s.charAt(0) == '>') {
                    dispatch(true, s);
                } else if (s.charAt(0) == '<') {
                    dispatch(false, s);
                }
            }
        };
        com.bytedance.apm.common.utility.e.e();
        com.bytedance.apm.common.utility.e.c(printer);
    }

    public static void dispatch(boolean isBegin, String log) {
        if(isBegin){
            // Read into a local so that a concurrent change of activeListener cannot swap
            // observers between the validity check and the call.
            LooperObserver active = activeListener;
            if(active != null && active.isValid()){
                active.dispatchBegin(log);
            }
        }
        for (LooperObserver self : listeners) {
            if (self.isValid()) {
                if (isBegin) {
                    // The dispatching flag keeps a second begin from reaching an observer that is
                    // already inside a message.
                    if (!self.dispatching) {
                        self.dispatchBegin(log);
                    }
                } else {
                    if (self.dispatching) {
                        self.dispatchEnd();
                    }
                }
            } else if (!isBegin) {
                if (self.dispatching) {
                    self.dispatchEnd();
                }
            }
        }

        if(!isBegin){
            LooperObserver active = activeListener;
            if(active != null && active.isValid()){
                active.dispatchEnd();
            }
        }
    }

}
