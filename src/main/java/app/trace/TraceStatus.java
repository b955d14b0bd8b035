package app.trace;

/**
 * The state of a stored trace: still collecting data, ready to report, reported, or its report
 * failed (reported again with the next batch).
 */
public enum TraceStatus {
    COLLECTING,
    READY,
    SUCCESS,
    FAIL
}
