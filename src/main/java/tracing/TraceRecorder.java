package tracing;

import java.util.concurrent.ConcurrentLinkedDeque;

/**
 * The traces recorded most recently, the newest last.
 */
public final class TraceRecorder {

    public static final ConcurrentLinkedDeque<TraceSpan> recentSpans = new ConcurrentLinkedDeque<>();

    private TraceRecorder() {
    }
}
