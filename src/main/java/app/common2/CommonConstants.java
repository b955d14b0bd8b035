/*
 * Holds two shared integer type codes: zero for none and minus 999 for invalid.
 */
package app.common2;

import org.jetbrains.annotations.NotNull;

public final class CommonConstants {

    @NotNull
    public static final CommonConstants INSTANCE = new CommonConstants();

    public static final int TYPE_NONE = 0;

    public static final int TYPE_INVALID = -999;
}
