package analytics;

import org.greenrobot.eventbus.EventBus;

/**
 * The analytics event bus on which the trace tools post what they measured.
 */
public final class Analytics {

    public static final Analytics instance = new Analytics();

    public final EventBus eventBus = EventBus.getDefault();

    private Analytics() {
    }
}
