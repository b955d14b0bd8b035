/*
 * Four string key constants whose values are the lowercase spellings of their own names, so
 * constant and stored key match; INSTANCE offers a shared holder object.
 */
package app.keys;

import org.jetbrains.annotations.NotNull;

public final class SpKeys {
    @NotNull
    public static final String SP_KEY_PERMISSIONS_PHONE_STATE = "sp_key_permissions_phone_state";
    @NotNull
    public static final String SP_KEY_PERMISSIONS_NOTIFICATION = "sp_key_permissions_notification";
    @NotNull
    public static final String SP_KEY_SHOW_ADD_BOT_GUIDE_TIMES = "sp_key_show_add_bot_guide_times";
    @NotNull
    public static final String BOT_CAPABILITY_HINT_POP = "bot_capability_hint_pop";
    @NotNull
    public static final SpKeys INSTANCE = new SpKeys();
}
