/*
 * String constants for two format tags, readable statically or through the shared INSTANCE holder
 * object.
 */
package app.keys;

import org.jetbrains.annotations.NotNull;

public final class ImageFormats {
    @NotNull
    public static final String WEBP_FORMAT = "webp";
    @NotNull
    public static final String ANIMATE_FORMAT = "animate";
    @NotNull
    public static final ImageFormats INSTANCE = new ImageFormats();
}
