package layout;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The view whose showing ends an activity's launch, by the activity's class name.
 */
public final class ViewIdResolver {

    private static final Map<String, Integer> viewIds = new ConcurrentHashMap<>();

    private ViewIdResolver() {
    }

    /** The view id for the activity class, or null when none is registered. */
    public static Integer resolve(String className) {
        return className == null ? null : viewIds.get(className);
    }
}
