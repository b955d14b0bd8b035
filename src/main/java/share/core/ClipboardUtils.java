/*
 * Copies text onto the system clipboard as a plain-text clip labelled "share".
 */
package share.core;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts shared text on the system clipboard.
 */
public final class ClipboardUtils {

    private ClipboardUtils() {
    }

    public static void copyText(Context context, CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // getSystemService may return null; the copy is then skipped without any error.
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("share", text));
        }
    }
}
