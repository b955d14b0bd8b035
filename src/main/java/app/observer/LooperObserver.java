package app.observer;

/**
 * Hears when the main looper begins and ends a message (LooperMonitor dispatches to it).
 * [dispatching] is true between a begin and its end.
 */
public abstract class LooperObserver {

    public volatile boolean dispatching;

    public abstract boolean isValid();

    /** @param log the looper's line for the message */
    public void dispatchBegin(String log) {
        dispatching = true;
    }

    public void dispatchEnd() {
        dispatching = false;
    }
}
