package ads;

import java.util.LinkedHashMap;

/**
 * The short-keyed payload an analytics event is flattened into (ReportEvent.toPayload), its keys in
 * the order they were put.
 */
public class AdType extends LinkedHashMap<String, Object> {

    /** Puts a value that is not a string, such as a boxed number, as it is. */
    public AdType putObject(String key, Object value) {
        put(key, value);
        return this;
    }
}
