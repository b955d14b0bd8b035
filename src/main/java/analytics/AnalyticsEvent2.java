/*
 * Base analytics event assembled from a self-typed builder whose fields default to an empty
 * LinkedList, the wall-clock time in milliseconds at builder creation, and a newly generated id.
 * The constructor checks the list and the id, then takes all three values. fillParams writes the
 * id and the time into a payload under short keys.
 */
package analytics;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import util.Checks;
import util.IdGenerator;

import ads.AdEventCallback;
import ads.AdType;

public class AnalyticsEvent2 {
    public final List<AdEventCallback> params;
    public final long timestamp;
    public final String eventId;

    public AnalyticsEvent2(AnalyticsEventBuilder<?> builder) {
        Checks.checkNotNull(builder.params);
        Checks.checkNotNull(builder.eventId);
        Checks.checkArgument(!builder.eventId.isEmpty(), "eventId cannot be empty");
        // Keeps the builder's own list rather than a copy. getParams returns a fresh ArrayList, so
        // changes to that result never reach this list.
        this.params = builder.params;
        this.timestamp = builder.timestamp;
        this.eventId = builder.eventId;
    }

    public List<AdEventCallback> getParams() {
        return new ArrayList<AdEventCallback>(this.params);
    }

    public AdType fillParams(AdType payload) {
        payload.put("ei", this.getEventId());
        payload.put("ts", Long.toString(this.getTimestamp()));
        return payload;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getEventId() {
        return this.eventId;
    }

    public abstract static class AnalyticsEventBuilder<T extends AnalyticsEventBuilder<T>> {
        public List<AdEventCallback> params = new LinkedList<>();
        public long timestamp = System.currentTimeMillis();
        public String eventId = IdGenerator.newId();

        public T setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this.self();
        }

        public abstract T self();
    }
}
