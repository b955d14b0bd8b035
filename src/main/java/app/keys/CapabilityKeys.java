/*
 * Holds one string key constant, reachable statically or through the shared INSTANCE holder.
 */
package app.keys;

import org.jetbrains.annotations.NotNull;

public final class CapabilityKeys {
    @NotNull
    public static final String CAPABILITY_DEFAULT_SELECT = "capability_default_select";
    @NotNull
    public static final CapabilityKeys INSTANCE = new CapabilityKeys();
}
