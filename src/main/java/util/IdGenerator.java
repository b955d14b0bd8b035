package util;

import java.util.UUID;

/**
 * Ids of the analytics events.
 */
public final class IdGenerator {

    private IdGenerator() {
    }

    /** A new random id, unique per event. */
    public static String newId() {
        return UUID.randomUUID().toString();
    }
}
