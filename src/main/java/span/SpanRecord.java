package span;

/**
 * A timed span: its start and end times and the thread it ran on (SpanCollector writes them out).
 */
public class SpanRecord {
    public long start;
    public long end;
    public String thread;
}
