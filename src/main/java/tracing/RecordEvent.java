package tracing;

/**
 * Posted when a recorded trace has ended and can be reported.
 */
public class RecordEvent {
}
