package app.exposure;

import nullness.Nullable2;

public interface ValueProvider {

    /**
     * May return null, and callers must handle an absent value.
     */
    @Nullable2
    Object get();

}
