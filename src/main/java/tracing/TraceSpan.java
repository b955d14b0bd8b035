package tracing;

/**
 * A trace of a named piece of work; endTime is set when it ends.
 */
public class TraceSpan {
    public String name;
    public long endTime;
}
