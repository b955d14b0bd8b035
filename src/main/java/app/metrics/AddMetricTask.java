/*
 * Runnable that folds one value into a MetricStore entry under its key: the first value creates
 * the entry, and later values add to its total and count.
 */
package app.metrics;

public class AddMetricTask implements Runnable {

    public final String key;
    public final float value;
    public final MetricStore store;

    public AddMetricTask(MetricStore store, String key, float value) {
        this.store = store;
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        MetricStore.MetricEntry metricEntry = store.entries.get(key);
        if (metricEntry == null) {
            metricEntry = new MetricStore.MetricEntry(key, value);
            store.entries.put(key, metricEntry);
        } else {
            // E.g. an entry with total 2.0 and count 1 that receives 3.0 ends with total 5.0 and
            // count 2.
            metricEntry.total += value;
            metricEntry.count++;
        }
    }
}
