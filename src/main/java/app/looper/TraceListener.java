/*
 * Base callback for traced sections; active is true between onBegin and onEnd, so subclasses that
 * override either method must call super, as CallSuper marks.
 */
package app.looper;

import androidx.annotation.CallSuper;

public abstract class TraceListener {

    public boolean active = false;

    public void onMeasured(String name, long startTime, long endTime) {
        // Do nothing
    }

    @CallSuper
    public void onBegin(String name) {
        active = true;
    }

    @CallSuper
    public void onEnd(long startTime, long endTime, long cpuTime, long allocated, boolean requested) {
        active = false;
    }
}
