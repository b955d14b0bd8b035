/*
 * Report event that adds page, session, device and brand fields to the base event, all set through
 * a chained builder. builder() returns the concrete builder and its setters fill public fields.
 * build() hands the builder to the constructor, which runs the base checks and then copies each
 * field. toPayload turns the event into an AdType keyed by short codes and finishes with the base
 * id and timestamp.
 */
package analytics;

import android.text.TextUtils;

import ads.AdType;

public class ReportEvent
extends AnalyticsEvent2 {
    public final String title;
    public final String deviceId;
    public final String fingerprintId;
    public final String eventName;
    public final String pageView;
    public final String pageName;
    public final String sessionId;
    public final String mediaSource;
    public final String effectiveConnectionType;
    public final int brand;

    /**
     * super(builder) runs first, so a null list or an empty event id throws before any report
     * field is copied.
     */
    public ReportEvent(ReportEventBuilderBase<?> builder) {
        super(builder);
        this.title = builder.title;
        this.deviceId = builder.deviceId;
        this.fingerprintId = builder.fingerprintId;
        this.eventName = builder.eventName;
        this.pageView = builder.pageView;
        this.pageName = builder.pageName;
        this.sessionId = builder.sessionId;
        this.mediaSource = builder.mediaSource;
        this.effectiveConnectionType = builder.effectiveConnectionType;
        this.brand = builder.brand;
    }

    /**
     * Returns the wildcard base type; the ReportEventBuilderImpl behind it closes the self-type
     * recursion.
     */
    public static ReportEventBuilderBase<?> builder() {
        return new ReportEventBuilderImpl();
    }

    public AdType toPayload() {
        AdType payload = new AdType();
        payload.put("en", this.eventName);
        payload.put("ti", this.title);
        // Only one device key is written. A fingerprint that is neither null nor empty goes under
        // fdId; otherwise deviceId goes under di. For example, fingerprintId "" with deviceId "d1"
        // yields di=d1 and no fdId.
        if (!TextUtils.isEmpty(this.fingerprintId)) {
            payload.put("fdId", this.fingerprintId);
        } else {
            payload.put("di", this.deviceId);
        }
        payload.put("pv", this.pageView);
        payload.put("pn", this.pageName);
        payload.put("si", this.sessionId);
        payload.put("ms", this.mediaSource);
        payload.put("ect", this.effectiveConnectionType);
        // Brand goes through putObject as a boxed int, while every other value here goes through
        // put.
        payload.putObject("br", (Object)this.brand);
        // Adds ei and ts last, into this same payload object.
        return this.fillParams(payload);
    }

    public static class ReportEventBuilderImpl
    extends ReportEventBuilderBase<ReportEventBuilderImpl> {
        public ReportEventBuilderImpl() {
        }

        @Override
        public ReportEventBuilderImpl self() {
            return this;
        }
    }

    public static abstract class ReportEventBuilderBase<T extends ReportEventBuilderBase<T>>
    extends AnalyticsEventBuilder<T> {
        public String title;
        public String deviceId;
        public String fingerprintId;
        public String eventName;
        public String pageView;
        public String pageName;
        public String sessionId;
        public String mediaSource;
        public String effectiveConnectionType;
        /**
         * Stays 0 unless setBrand is called.
         */
        public int brand = 0;

        public T setEventName(String eventName) {
            this.eventName = eventName;
            return (T)this.self();
        }

        public T setTitle(String title) {
            this.title = title;
            return (T)this.self();
        }

        public T setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return (T)this.self();
        }

        public T setFingerprintId(String fingerprintId) {
            this.fingerprintId = fingerprintId;
            return (T)this.self();
        }

        public T setPageView(String pageView) {
            this.pageView = pageView;
            return (T)this.self();
        }

        public T setPageName(String pageName) {
            this.pageName = pageName;
            return (T)this.self();
        }

        public T setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return (T)this.self();
        }

        public T setMediaSource(String mediaSource) {
            this.mediaSource = mediaSource;
            return (T)this.self();
        }

        public T setEffectiveConnectionType(String effectiveConnectionType) {
            this.effectiveConnectionType = effectiveConnectionType;
            return (T)this.self();
        }

        public T setBrand(int brand) {
            this.brand = brand;
            return (T)this.self();
        }

        /**
         * Each call makes a new event from the builder's current fields. Events built from one
         * builder share its params list.
         */
        public ReportEvent build() {
            return new ReportEvent(this);
        }
    }
}
