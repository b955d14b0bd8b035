/*
 * Supplies one value on demand through get, which may return null.
 */
package app.exposure;

import annotation.Nullable2;

public interface ValueProvider {

    @Nullable2
    Object get();

}
