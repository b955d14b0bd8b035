/*
 * Class whose only content is a static initializer, which runs once when the class loads.
 */
package app.metrics;

import java.util.HashSet;

public class Tracker {
    static {
        new HashSet<>();
    }
}
