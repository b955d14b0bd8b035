// Stand-in for XUpdate's toast helper (renamed package updater), which is not served here: shows the text
// as a toast on the main thread, long when the duration asked for is 3.5 s or more.
package updater;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.xuexiang.xupdate.XUpdate;

public final class ToastHelper {
    private ToastHelper() {
    }

    public static void show(int durationMs, String text) {
        Context context = XUpdate.get().getContext();
        if (context == null) {
            return;
        }
        int length = durationMs >= 3500 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, length).show());
    }
}
