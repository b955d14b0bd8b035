/*
 * Moves timing spans from a shared concurrent map into a JSON array, writing one object per entry
 * with its names, start, end and thread. Keys of the form module#span are split into module_name
 * and span_name, while a key with no '#' gives only span_name. Each entry is removed after it is
 * written, and only if its value is unchanged, so a span replaced in the meantime stays for the
 * next drain.
 */
package app.trace2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import span.SpanRecord;

public class SpanCollector {


    public static final ConcurrentHashMap<String, SpanRecord> spans = new ConcurrentHashMap<String, SpanRecord>(4);

    public static void drainSpans(JSONArray spanArray) {
        try {
            if (spans == null || spans.isEmpty()) {
                return;
            }

            for (Map.Entry<String, SpanRecord> entry : spans.entrySet()) {
                String ScopeName = entry.getKey();
                SpanRecord value = entry.getValue();

                JSONObject scopeJson = new JSONObject();
                // 键的格式为 "module#span" 或 "span"
                String[] scopeSplit = ScopeName.split("#");

                // A key with two or more '#' gets no name field at all; for example, "a#b#c"
                // splits into three parts.
                if (scopeSplit.length == 2) {
                    scopeJson.put("module_name", scopeSplit[0]);
                    scopeJson.put("span_name", scopeSplit[1]);

                } else if (scopeSplit.length == 1) {
                    scopeJson.put("span_name", scopeSplit[0]);
                }

                scopeJson.put("start", value.start);
                scopeJson.put("end", value.end);
                scopeJson.put("thread", value.thread);

                spanArray.put(scopeJson);
                spans.remove(ScopeName, value);
            }

        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            // After a JSON error, entries not yet written to spanArray are discarded.
            spans.clear();
        }
    }
}
