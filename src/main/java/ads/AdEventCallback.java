package ads;

/**
 * A parameter carried by an analytics event (AnalyticsEvent2.params).
 */
public interface AdEventCallback {
}
