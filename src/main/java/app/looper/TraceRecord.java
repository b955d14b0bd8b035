/*
 * Mutable record of one traced section: its name, start and end times, CPU time, heap at start and
 * end, the stack traces at start and end, scene, process and thread names, and four JSON payloads.
 * All fields are public and filled by callers after construction, and copy makes a duplicate that
 * can be changed field by field.
 */
package app.looper;

import org.json.JSONObject;

public class TraceRecord {


    public long startTime;


    public String name;

    /**
     * -1 until an end time is set.
     */
    public long endTime = -1;

    public boolean finished = false;

    public long cpuTime;

    public long heapStart;

    public long heapEnd;

    public StackTraceElement[] stackTrace;

    public StackTraceElement[] stackTraceEnd;

    public String scene;

    public String processName;

    public String threadName;

    public JSONObject extraJson;

    public JSONObject headerJson;

    public JSONObject dataJson;

    public JSONObject statusJson;


    public TraceRecord(long startTime, String name) {
        this.startTime = startTime;
        this.name = name;
    }

    /**
     * Shallow copy: the arrays and JSONObjects are shared with the original, so editing one
     * record's JSON also edits the other's.
     */
    public TraceRecord copy() {
        TraceRecord record = new TraceRecord(startTime, name);
        record.endTime = endTime;
        record.finished = finished;
        record.cpuTime = cpuTime;
        record.heapStart = heapStart;
        record.heapEnd = heapEnd;
        record.stackTrace = stackTrace;
        record.stackTraceEnd = stackTraceEnd;
        record.scene = scene;
        record.processName = processName;
        record.threadName = threadName;
        record.extraJson = extraJson;
        record.headerJson = headerJson;
        record.dataJson = dataJson;
        record.statusJson = statusJson;
        return record;
    }
}
