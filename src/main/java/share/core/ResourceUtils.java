package share.core;

import android.content.Context;
import android.text.TextUtils;

/**
 * Looks up the app's resources by name, as the share configuration names them.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /** The id of resource name of the given type ("xml", "drawable" ...), 0 when there is none. */
    public static int getIdentifier(Context context, String name, String type) {
        if (context == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResId(Context context, String name, String type) {
        return getIdentifier(context, name, type);
    }
}
