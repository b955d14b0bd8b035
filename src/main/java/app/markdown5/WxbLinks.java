/*
 * String constants for reference tags and custom-scheme link targets, exposed through a singleton
 * holder.
 */
package app.markdown5;

import org.jetbrains.annotations.NotNull;

public final class WxbLinks {
    @NotNull
    public static final String REF_TAG = "@ref";
    @NotNull
    public static final String REF_HIDE_TAG = "@ref_hide";
    @NotNull
    public static final String BAIKE_URL = "wxb://baike";
    @NotNull
    public static final String MARKING_URL = "wxb://marking";
    @NotNull
    public static final String WEB_SEARCH_URL = "wxb://webSearch";
    /**
     * Unlike the other URLs, this uses a separate scheme that names a webp drawable.
     */
    @NotNull
    public static final String CHAT_ANSWER_STAR_URL = "wxb_inner_drawable://chat_answer_star.webp";

    @NotNull
    public static final WxbLinks INSTANCE = new WxbLinks();
}
