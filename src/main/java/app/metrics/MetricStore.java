package app.metrics;

import java.util.HashMap;
import java.util.Map;

/**
 * Metric values by key, each with its running total and how many values were added
 * (AddMetricTask adds them).
 */
public class MetricStore {

    public final Map<String, MetricEntry> entries = new HashMap<>();

    public static class MetricEntry {
        public final String key;
        public float total;
        public int count;

        public MetricEntry(String key, float value) {
            this.key = key;
            this.total = value;
            this.count = 1;
        }
    }
}
