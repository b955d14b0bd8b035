// Stand-in for APMInsight's custom metric reporter (package metrics), which is not served here: each
// metric (key, value, duration) is accepted and sent nowhere.
package metrics;

public final class MetricsReporter {
    private MetricsReporter() {
    }

    public static void report(String key, long value, long duration) {
    }
}
